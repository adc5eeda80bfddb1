/*
 * Ties an Android activity to a GL render view. It builds resource, file, texture and text
 * services, creates the renderer and render function through the default surface factory, and
 * registers itself as the renderer's listener. The activity must implement ContextListener and
 * receives surface, frame, touch and teardown callbacks. Each frame on the render thread first
 * performs any pending destroy, then measures a capped frame time, delivers queued touches and
 * asks the current scene to render. Teardown must run on the render thread, so other threads call
 * requestDestroyAndWait, which raises a flag, requests a frame and polls until onDrawFrame has
 * destroyed everything.
 */
package com.melterio.app;

import android.app.Activity;
import android.content.Context;
import android.util.AndroidRuntimeException;
import android.view.MotionEvent;
import android.view.View;

import com.melterio.io.AppContext;
import com.melterio.io.ResourceLoader;
import com.melterio.file.AssetFileProvider;
import com.melterio.file.FileProvider;
import com.melterio.animation.AnimatorManager;
import com.melterio.effects.particlesystem.core.runtime.ParticleSystem;
import com.melterio.log.Log2;
import com.melterio.input.MotionListener;
import com.melterio.input.RouterBase;
import com.melterio.input.SceneRouter;
import com.melterio.input.event.InputEvent;
import com.melterio.lifecycle.LifecycleHelper;
import com.melterio.render.RenderFunction;
import com.melterio.render.RenderManager;
import com.melterio.render.TextPageCache;
import com.melterio.render.TextureManager;
import com.melterio.render.surface.DefaultSurfaceFactory;
import com.melterio.render.surface.SurfaceFactory;
import com.melterio.render.view.GLViewHost;
import com.melterio.render.view.RenderListener;
import com.melterio.scene.Scene;
import com.melterio.scene.SceneHost;
import com.melterio.state.RenderState;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class XContext implements RenderListener, SceneHost {
    private SurfaceFactory surfaceHelper;
    private GLViewHost renderer;
    private View glView;
    private AppContext resourceLoader;
    private Scene scene;
    private RenderFunction renderContext;
    private TextureManager inputHandler;
    private TextPageCache eventHandler;
    private LifecycleHelper lifecycleHelper;
    private FileProvider fileProvider;
    private long lastTime;
    /**
     * Capped frame time in seconds, derived from frameTimeMs by updateFrameTime.
     */
    public float frameTimeSec;
    /**
     * Milliseconds since the previous frame, raised to at least 1 and capped at 19; this is the
     * value the scene receives.
     */
    public float frameTimeMs;
    /**
     * The same interval before the 19 ms cap, though a zero or negative interval has already been
     * raised to 1.
     */
    public float rawFrameTimeMs;
    private long currentTime;
    private boolean translucent;
    private ContextListener listener;
    private MotionListener inputListener;
    private boolean active = true;
    private Activity activity;
    private RenderManager renderManager;
    /**
     * Set true only as the last step of destroy; volatile because requestDestroyAndWait polls it
     * from another thread.
     */
    public volatile boolean destroyed = false;
    /**
     * Set by requestDestroyAndWait on any thread; onDrawFrame sees it on the render thread and
     * performs the destroy there.
     */
    public volatile boolean destroyRequested = false;
    /**
     * Id of the thread that delivered onSurfaceCreated; destroy and isRenderThread compare the
     * current thread against it.
     */
    public long renderThreadId;
    private RouterBase touchDispatcher;
    private ParticleSystem particleSystem;
    private final AnimatorManager animator = new AnimatorManager(this);
    private int counter = 0;
    private final RenderState renderState = new RenderState();

    /**
     * Creates the services that need no GL context. init runs this before initRenderer, and
     * destroy releases every service created here, so both must have run before destroy.
     */
    public void initServices(Context context) {
        this.resourceLoader = new ResourceLoader(0, context, null);
        this.fileProvider = new AssetFileProvider(context.getAssets(), context.getFilesDir().getAbsolutePath());
        this.lifecycleHelper = new LifecycleHelper(this);
        this.inputHandler = new TextureManager(this);
        this.eventHandler = new TextPageCache(this);
    }

    /**
     * Resets both destroy flags so the context can be reused, builds the renderer and render
     * function from the default surface factory, and wires the activity in as listener. If the
     * activity does not implement ContextListener, the cast throws ClassCastException. attach is
     * called on the activity before the renderer gets this object as its render listener.
     */
    public void initRenderer(Activity activity, boolean translucent) {
        this.destroyed = false;
        this.destroyRequested = false;
        this.activity = activity;
        this.translucent = translucent;

        this.surfaceHelper = DefaultSurfaceFactory.getInstance();
        this.renderer = surfaceHelper.createRenderer(activity, this, 1, translucent);
        this.renderContext = surfaceHelper.createRenderFunction(activity, this, 1, this.renderer);
        this.renderManager = new RenderManager();
        this.renderManager.setRenderFunction(this.renderContext);
        this.glView = this.renderer.getView();
        this.listener = ((ContextListener) activity);
        this.touchDispatcher = new SceneRouter(this, true);
        this.listener.attach(this);
        this.renderer.setRenderListener(this);
        this.renderer.setRenderMode(0);
        this.particleSystem = ParticleSystem.create(this);
        // Starts the frame clock here so the first frame's interval is measured from setup rather
        // than from a zero timestamp.
        this.resetFrameTime();
    }

    /**
     * Forwards the input event to the activity listener and returns whatever the listener reports.
     */
    public boolean dispatchEvent(InputEvent event) {
        return this.listener.dispatchEvent(event);
    }

    /**
     * Services come first, then the renderer and listener wiring.
     */
    public void init(Activity activity, boolean translucent) {
        this.initServices(activity);
        this.initRenderer(activity, translucent);
    }

    /**
     * Releases the scene, notifies the listener, then resets the touch router and releases each
     * service, with the render function and render manager released last. It throws unless it is
     * called on the render thread. Because destroyed is set at the end, a second call does
     * nothing.
     */
    public void destroy() {
        if (this.isRenderThread() == false) {
            throw new AndroidRuntimeException("XContext.destroy() (Tid:" + Thread.currentThread().getId() + ") may only be run on Looper threads(Tid:" + this.renderThreadId + ")");
        } else {
            if (!this.destroyed) {
                // Clears the pending request first so onDrawFrame does not call destroy again on
                // the next frame.
                this.destroyRequested = false;
                if (this.scene != null) {
                    this.scene.release();
                }
                this.listener.onDestroy2();
                this.touchDispatcher.onReset();
                this.eventHandler.release();
                this.lifecycleHelper.destroy();
                this.resourceLoader.release();
                this.particleSystem.release();
                this.inputHandler.release();
                this.renderContext.destroy();
                this.renderManager.destroy();
                this.destroyed = true;
            }

        }
    }

    /**
     * Blocks the caller, polling every 100 ms, until the render thread has run destroy from
     * onDrawFrame. It must not be called on the render thread, because that thread would never
     * reach the next frame while it sleeps here. Interrupts are printed and the wait continues.
     */
    public void requestDestroyAndWait() {
        this.destroyRequested = true;
        this.requestRender();
        while (!this.destroyed) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public XContext() {
    }

    /**
     * Builds a fully initialized context, while the no-argument constructor leaves init to the
     * caller.
     */
    public XContext(Activity activity, boolean translucent) {
        this.init(activity, translucent);
    }

    public void setInputListener(MotionListener motionListener) {
        this.inputListener = motionListener;
    }

    /**
     * Uses the wall clock, so a repeated timestamp or a backward clock step lands on the 1 ms
     * floor. Example: frames 40 ms apart give rawFrameTimeMs 40, frameTimeMs 19 and frameTimeSec
     * 0.019.
     */
    private void updateFrameTime() {
        currentTime = System.currentTimeMillis();
        frameTimeMs = (float) (currentTime - lastTime);
        lastTime = currentTime;
        if (frameTimeMs <= 0.0f) frameTimeMs = 1.0f;
        rawFrameTimeMs = frameTimeMs;
        if (frameTimeMs > 19.0f) {
            frameTimeMs = 19f;
        }

        frameTimeSec = frameTimeMs / 1000.0f;
    }

    private void resetFrameTime() {
        this.lastTime = (System.currentTimeMillis());
    }

    Object lock = new Object();

    public float getFrameTimeMs() {
        return this.frameTimeMs;
    }

    public float getFrameTimeSec() {
        return this.frameTimeSec;
    }

    public Activity getActivity() {
        return this.activity;
    }

    /**
     * Both requestFrame and requestRedraw just ask the renderer for another frame.
     */
    public void requestFrame() {
        this.requestRender();
    }

    public void requestRedraw() {
        this.requestRender();
    }

    public View getGlView() {
        return this.glView;
    }

    public void requestRender() {
        this.renderer.requestRender();
    }

    /**
     * True only on the thread whose id onSurfaceCreated recorded.
     */
    public boolean isRenderThread() {
        return Thread.currentThread().getId() == this.renderThreadId;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Runs on the render thread, so its id is recorded here for the thread check in destroy. The
     * render function is initialized with the new GL context and rebound to the manager before the
     * listener is told.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        this.renderThreadId = Thread.currentThread().getId();
        this.renderContext.init(gl);
        this.renderManager.setRenderFunction(this.renderContext);
        this.listener.onSurfaceCreated();
    }

    /**
     * The render function and manager take the new size first, so the listener and scene see it.
     * The scene receives the manager's viewport fields, not the raw arguments.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.renderContext.setViewport(width, height);
        this.renderManager.onSurfaceChanged(gl, width, height);
        this.listener.onSurfaceChanged(width, height);
        if (this.scene != null) {
            this.scene.setViewSize(this.renderManager.viewportWidth, this.renderManager.viewportHeight);
        }
    }

    /**
     * Returns false once destroyed; otherwise it returns the scene's result. A scene must be set
     * before the first frame is drawn.
     */
    @Override
    public boolean onDrawFrame(GL10 gl) {
        if (this.destroyRequested) {
            this.destroy();
        }

        if (this.destroyed) {
            return false;
        } else {
            this.updateFrameTime();
            // Touches queued on the UI thread are delivered here, on the render thread.
            this.touchDispatcher.getPrimaryHandler().dispatchQueued();
            // The listener's frame hooks bracket the scene render, and they run after queued
            // touches have been applied.
            this.listener.onFrameStart();
            // The scene receives capped values, so a long stall advances it by at most 19 ms.
            boolean result = this.scene.renderFrame(this.renderManager, gl, this.frameTimeMs, this.frameTimeSec);
            this.listener.onFrameEnd();
            return result;
        }
    }

    @Override
    public void release2() {
    }

    @Override
    public void release() {
    }

    public void setScene(Scene scene) {
        // The previous scene's dispatchers are set inactive and the new scene's active, which is
        // the state the event queues deliver to.
        this.touchDispatcher.deactivate(this.scene);
        this.scene = scene;
        this.touchDispatcher.activate(scene);
        scene.setTouchHandler(this.touchDispatcher);
        // The new scene gets the current viewport straight away instead of waiting for the next
        // onSurfaceChanged.
        if (this.scene != null) {
            this.scene.setViewSize(this.renderManager.viewportWidth, this.renderManager.viewportHeight);
        }
    }

    public GLViewHost getRenderer() {
        return this.renderer;
    }

    public AppContext getResourceLoader() {
        return this.resourceLoader;
    }

    public RenderFunction getRenderContext() {
        return this.renderContext;
    }

    public TextureManager getInputHandler() {
        return this.inputHandler;
    }

    public TextPageCache getEventHandler() {
        return this.eventHandler;
    }

    public LifecycleHelper getLifecycleHelper() {
        return this.lifecycleHelper;
    }

    public RenderManager getRenderManager() {
        return this.renderManager;
    }

    public Scene getScene() {
        return this.scene;
    }

    /**
     * The activity listener gets the event first. Only when it returns false does the input
     * listener see the event, followed by a render request.
     */
    @Override
    public void handleTouch(MotionEvent event) {
        if (!this.listener.onTouchEvent(event)) {
            //MVC 之 C
            if (this.inputListener != null) {
                this.inputListener.onTouch(event);
                this.requestRender();
            }
        }
    }

    public RouterBase getTouchDispatcher() {
        return touchDispatcher;
    }

    static {
        // Loads the native renderer library when the class initializes. On failure only a warning
        // is logged and construction still proceeds.
        try {
            System.loadLibrary("xui_render");
        } catch (UnsatisfiedLinkError error) {
            Log2.log(0, "WARNING: -----------------Could not load library!");
        }
    }

    public RenderState getRenderState() {
        return renderState;
    }

    /**
     * onPause and onResume forward the activity lifecycle to the GL view host.
     */
    public void onPause() {
        this.renderer.onPause();
    }

    public void onResume() {
        this.renderer.onResume();
    }

    public ParticleSystem getParticleSystem() {
        return particleSystem;
    }

    /** The animation clock Scene.renderFrame updates each frame. */
    public AnimatorManager getAnimator() {
        return animator;
    }

    /** The uncapped time since the previous frame, in ms. */
    public float getFrameInterval() {
        return rawFrameTimeMs;
    }

    @Override
    public boolean isTransparent() {
        return translucent;
    }
}
