/*
 * On tween completion, shows the given cell again and asks the page to remove its drag cell; other
 * event types are ignored.
 */
package com.renrolin.gesture;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

import com.a.dock.CellView;
import com.a.dock.PageView;

class FadeInEndListener implements TweenCallback
{
    final DragController controller;
    final CellView cell;
    /**
     * Cell and page are fixed at construction, so one instance serves a single cell and page.
     */
    final PageView page;

    FadeInEndListener(DragController controller, CellView cell, PageView page)
    {
        this.controller = controller;
        this.cell = cell;
        this.page = page;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source)
    {
        switch (type)
        {
        case TweenCallback.COMPLETE:
            cell.setVisible(true);
            page.removeDragCell();
            break;
        }
    }
}
