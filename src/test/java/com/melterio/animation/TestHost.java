package com.melterio.animation;

import android.app.Activity;
import android.view.MotionEvent;

import com.melterio.app.ContextListener;
import com.melterio.app.XContext;
import com.melterio.input.event.InputEvent;
import com.melterio.scene.Scene;

import org.robolectric.Robolectric;

/** A bare activity owning an XContext with a scene on a 480x800 surface, and a way to draw frames of a fixed length. */
public class TestHost extends Activity implements ContextListener {
    public XContext context;
    public Scene scene;

    public static TestHost create() {
        TestHost host = Robolectric.buildActivity(TestHost.class).create().get();
        host.context = new XContext(host, false);
        host.scene = new Scene(host.context);
        host.scene.init();
        host.context.setScene(host.scene);
        // The device's part: the GL surface is created and sized.
        host.context.onSurfaceCreated(null, null);
        host.context.onSurfaceChanged(null, 480, 800);
        return host;
    }

    /** Draws frames through Scene.renderFrame, each seconds long. */
    public void drawFrames(int frames, float seconds) {
        for (int i = 0; i < frames; i++) {
            scene.renderFrame(context.getRenderManager(), null, seconds * 1000f, seconds);
        }
    }

    @Override public void attach(XContext c) { }
    @Override public void onSurfaceCreated() { }
    @Override public void onSurfaceChanged(int width, int height) { }
    @Override public void onFrameStart() { }
    @Override public boolean onTouchEvent(MotionEvent event) { return false; }
    @Override public boolean dispatchEvent(InputEvent event) { return false; }
    @Override public void onFrameEnd() { }
    @Override public void onDestroy2() { }
}
