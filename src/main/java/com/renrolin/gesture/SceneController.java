/*
 * Wires a scene for touch input: the constructor checks that view and scene are non-null, makes
 * the scene touchable, routes the context's touch dispatcher to a SceneInputHandler, and creates a
 * TouchController for the view and scene. update passes a time on as that controller's long-press
 * delay.
 */
package com.renrolin.gesture;

import com.melterio.app.XContext;
import com.melterio.input.target.dispatch.SceneInputHandler;
import com.melterio.scene.Scene;
import com.melterio.view.XView;
import com.melterio.view.XViewGroup;

import junit.framework.Assert;

public class SceneController
{
    private XContext context;
    private Scene scene;
    private TouchController particleHandler;
    private XViewGroup view;

    public SceneController(XViewGroup view, Scene scene)
    {
        // JUnit's Assert throws AssertionFailedError on null whatever the JVM assertion setting,
        // unlike the assert in update.
        Assert.assertNotNull(view);
        Assert.assertNotNull(scene);

        this.context = view.mXContext;
        this.scene = scene;
        this.view = view;

        setup();
    }

    private final void setup()
    {
        scene.setTouchable(true);

        scene.handleTouch(context.getTouchDispatcher(), new SceneInputHandler(
                context, scene));

        particleHandler = new TouchController(view, scene);
    }

    public TouchController getParticleHandler()
    {
        return particleHandler;
    }

    public void onTouch(XView xview)
    {
        if (particleHandler != null && particleHandler.tapHandler != null)
        {
        }
    }

    public void update(long time)
    {
        assert particleHandler != null;
        particleHandler.setLongPressDelay(time);
    }
}
