package com.renrolin.gesture;

import com.melterio.app.XContext;
import com.melterio.math.ByteColor;
import com.melterio.view.Rectangle;

/**
 * Touch overlay shown at the finger while an empty spot of the page is held. It starts hidden and
 * takes no touches; the owner places it with setPosition.
 */
public class SelectionOverlay extends Rectangle
{

    public SelectionOverlay(XContext context, float width, float height)
    {
        super(context, width, height, 1, 1, new ByteColor(255, 255, 255, 96));
        setTouchable(false);
        setVisible(false);
    }

    public void show()
    {
        setVisible(true);
    }

    public void hide()
    {
        setVisible(false);
    }
}
