package com.renrolin.gesture;

/**
 * The view a drag scrolls when the pointer is held at a screen edge: the width of the edge zone,
 * the edge hover and its end, and the step to the previous or next page.
 */
public interface DropTarget
{

    public abstract float getDropSize();

    public abstract boolean onDragHover(int x, int y, int direction);

    public abstract boolean onDragExit();

    public abstract void onEdgeLeft();

    public abstract void onEdgeRight();

}
