/*
 * Hosts one renderable scene: a root view group holding the child views, a per-frame task loop,
 * and a render pipeline that registers the scene's own render target. init() creates the root
 * view, so child, context, tween and touch calls need it to have run first. Other threads queue
 * tasks and tap handlers under one lock. renderFrame moves them into active lists, runs them,
 * steps the animator and renders the pipeline, and it can render once more if the frame was
 * invalidated meanwhile. Picking goes through a touch delegate set up by setTouchHandler.
 */
package com.melterio.scene;

import aurelienribon.tweenengine.TweenManager;
import effect.manager.EffectManager;

import android.util.Log;

import com.melterio.app.XContext;
import com.melterio.camera.Camera;
import com.melterio.util.RingBuffer;
import com.melterio.input.RouterBase;
import com.melterio.input.PickTarget;
import com.melterio.input.EventHandler;
import com.melterio.input.event.InputEvent;
import com.melterio.input.target.dispatch.AbstractInputDispatcher;
import com.melterio.input.target.dispatch.RenderNodeRouter;
import com.melterio.input.pick.GestureState;
import com.melterio.input.pick.NodeTouchDelegate;
import com.melterio.input.pick.Tappable;
import com.melterio.math.ByteColor;
import com.melterio.math.ChangeListener;
import com.melterio.math.ColorProperty;
import com.melterio.math.FogMode;
import com.melterio.render.Material;
import com.melterio.render.RenderManager;
import com.melterio.state.SceneState;
import com.melterio.view.RenderNode;
import com.melterio.view.XView;
import com.melterio.view.XViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

public class Scene extends SceneRender implements PickTarget, EventHandler, ChangeListener, ChildHost {
	private SceneHost render;

	private XViewGroup rootView = null;

	private NodeTouchDelegate touchDispatcher;

	private XViewGroup focusedView = null;

	/**
	 * Guards the persistent, pending and active task lists and the pending handler list, which add
	 * and remove calls may change while renderFrame walks them.
	 */
	private Object lock = new Object();

	private SceneState sceneState;

	private ColorProperty camera;

	private boolean touchEnabled = true;

	public Material material = null;


	private int pendingCount = 0;

	private int maxPending = 0;

	private int layerCount = 0;

	private ByteColor	clearColor2;

	private float	fadeStart;
	private float fadeLength;

	private FogMode interpolation;

	private boolean dirty;

	private boolean initialized;

	/**
	 * Tasks from addTask wait in pendingTasks until renderFrame moves them here; a finished task
	 * leaves once it is no longer held.
	 */
	protected RingBuffer activeTasks;

	private RingBuffer pendingTasks;

	private FrameCallback frameCallback;

	protected RingBuffer activeHandlers;

	private RingBuffer pendingHandlers;

	private RingBuffer permanentTasks;


	private EffectManager effectManager;

	private SceneRenderTargets pipeline;

	private final ArrayList<ClipPlane> clipPlanes = new ArrayList<ClipPlane>();

	private boolean needsRedraw;
	private boolean tasksPaused;

	public Scene(SceneHost render) {
		super(render);
		this.render = render;
		this.sceneState = new SceneState();
		this.clearColor2 = new ByteColor(255,255,255,255);
		this.fadeStart = 0;
		this.fadeLength = 10;
		this.interpolation = FogMode.LINEAR;

		this.dirty = false;

		this.rootView = null;

		activeTasks = new RingBuffer();
		pendingTasks = new RingBuffer();
		frameCallback = null;


		activeHandlers = new RingBuffer();
		pendingHandlers = new RingBuffer();

		permanentTasks = new RingBuffer();

		effectManager = new EffectManager(this);

		this.pipeline = new SceneRenderTargets();
		// The scene's target gets the pipeline as its render listener and is also registered as
		// the pipeline's back target.
		target = new ListenerRenderTarget(this,0);
		target.setRenderListener(pipeline);
		pipeline.addBackTarget(target);

		this.needsRedraw = false;
		tasksPaused = false;
	}


	/**
	 * effectManager and pipeline are nulled here, so their getters return null afterwards.
	 */
	@Override
	public void release()
	{
		super.release();

		if (effectManager!= null) {
			effectManager.release();
			effectManager = null;
		}

		if (rootView!=null)
			rootView.destroy();

		if (pipeline!=null) {
			pipeline.release();
			pipeline = null;
		}

	}


	public SceneHost getRender() {
		return render;
	}

	/** The scene's one tween manager, advanced each frame by XContext.getAnimator(). */
	public TweenManager getTweenManager() {
		return this.rootView.mXContext.getAnimator().getTweenManager();
	}

	public RenderNode getRootNode() {
		return rootView;
	}


	/** Clears the children, recreates the scene state and marks the scene as initialized. */
	public void initialize() {

		// On the first init() the root view is still null, so this clears nothing.
		clearChildren(this);

		camera = new ColorProperty(0, 0, 0, 255,this);

		this.sceneState = new SceneState();


		setInitialized(true);

	}


	public void addChild(XView view){
		rootView.addChild(view);
	}


	public boolean removeChild(XView view){
		return rootView.removeChild(view);
	}

	@Override
	public XView getChildAt(int index) {
		return rootView.getChildAt(index);
	}


	@Override
	public int numChildren(){
		return rootView.numChildren();
	}

	public Camera getSceneCamera()
	{
		return target.camera;
	}


	public SceneState getSceneState(){
		return this.sceneState;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}


	/**
	 * The host is cast to XContext to build the root view, so the host given to the constructor
	 * must also be one; the root view is then handed to the render target.
	 */
	public void init() {
		// initialize scene state

		Log.i("Scene","Scene.init()");

		initialize();
		rootView = new XViewGroup((XContext)render);
		rootView.setScene(this);
		rootView.setName("Scene Root View");


		target.setRootView(rootView);

		render.release();
	}

	@Override public XViewGroup getOverlayView() {
		return rootView;
	}


	/**
	 * Clears children from the last index down, recursing into nested view groups.
	 */
	private void clearChildren(ChildHost view){
		if (rootView != null){
			for(int i = view.numChildren() - 1; i >= 0; --i) {
				final XView object = view.getChildAt(i);
				object.clear();
				if (object instanceof XViewGroup){
					clearChildren((ChildHost)object);
				}
			}
		}
	}

	@Override
	public void onChanged() {

	}


	/**
	 * Returns the pipeline's redraw result, or the result of a second render when needsRedraw is
	 * set and the frame was invalidated during this one.
	 */
	public boolean renderFrame(final RenderManager manager,GL10 gl, float realSceneTime, final float secondsSinceFrameRender) {



		// Reset first, so anything that invalidates during tasks, callbacks or rendering shows as
		// pending at the end.
		this.rootView.mXContext.getRenderState().getInvalidation().clear();


		if(!tasksPaused) {
			synchronized (lock) {
			Iterator<GestureState> it = permanentTasks.iterator();
			while (it.hasNext()) {
				GestureState task = it.next();
				if (task != null) {
					task.release();
					if (!task.isHeld()) {
						it.remove();
					}
				}
			}
			}
		}
		// Other threads append to the pending lists and remove tasks, always under the lock, so the
		// persistent and active lists are iterated under the lock too.
		synchronized (lock) {
			//先添加
			activeTasks.addAll(pendingTasks);
			pendingTasks.clear();

		// run tasks
		Iterator<GestureState> it = activeTasks.iterator();
		while (it.hasNext()) {
			final GestureState task = it.next();
			if (task != null) {
				// A finished task is released and dropped only once isHeld() is false, so a held
				// one is released again each frame; unfinished tasks stay.
				if (task.isFinished()) {
					task.release();
					if(!task.isHeld())
						it.remove();
				}
			}
		}
		}


		// Runs after the tasks and before the animator and the render, so its changes show in this
		// frame.
		if (frameCallback!=null)
			frameCallback.onFrame();

		this.rootView.mXContext.getAnimator().update(secondsSinceFrameRender);




		// draw queued objects, self-updating visual stuff
		final boolean redraw = pipeline.render(manager, gl);

		synchronized (lock) {
			activeHandlers.addAll(pendingHandlers);
			pendingHandlers.clear();
		}
		// An active handler is reset and dropped once it is no longer pressed; inactive ones stay.
		Iterator<Tappable> it2 = activeHandlers.iterator();
		while (it2.hasNext()) {
			Tappable task = it2.next();
			if (task != null) {
				if (task.isActive()) {
					task.reset();
					if (!task.isPressed())
						it2.remove();
				}
			}
		}

		// Example: something calls invalidate() during the first render; with needsRedraw set, the
		// flag is cleared and the second render's result is returned.
		if (needsRedraw) {
			if (this.rootView.mXContext.getRenderState().getInvalidation().isPending()) {
				this.rootView.mXContext.getRenderState().getInvalidation().clear();
				return pipeline.render(manager, gl);
			}
		}
		return redraw;

	}


	/**
	 * Performs a hit test for the given location (x,y).
	 * Returns a reference to the object, or <code>null</code>, if no object was found
	 */
	@Override
	public RenderNode pick(float x, float y) {
		RenderNode result = null;
		// If setTouchHandler has not run, picking throws instead of returning null.
		if (touchDispatcher == null) {
			throw new RuntimeException("Need Assign a TouchDelegater!");
		}
		 // Any exception from the delegate, including calling getNode on a null hit, is logged and
		 // leaves the result null.
		 try {
			result = this.touchDispatcher.pickAt(this, x, y).getNode();
		 } catch(Exception e) {
			 System.err.println("Error while trying to pick an object: ");
			 e.printStackTrace();
		 }

		 return result;
	}

	/**
	 * Adds a task that is run every frame while tasks are not paused.
	 */
	public void addPersistentTask(GestureState task){
		synchronized (lock) {
			this.permanentTasks.append(task);
		}
	}


	public void removePersistentTask(GestureState task){
		synchronized (lock) {
			this.permanentTasks.remove(task);
		}
	}

	/**
	 * Queues a task which is checked every frame.
	 */
	public void addTask(GestureState task) {
		synchronized (lock) {
			this.pendingTasks.append(task);
		}
	}

	/**
	 * Removes the task from the scene.
	 */
	public void removeTask(GestureState task) {
		// Both lists are searched, so a task that renderFrame has not yet moved to the active list
		// is removed too.
		synchronized (lock) {
			this.pendingTasks.remove(task);
			this.activeTasks.remove(task);
		}
	}

	public void setFrameCallback(FrameCallback frameCallback) {
		this.frameCallback = frameCallback;
	}

	public void addHandler(Tappable handler)
	{
		synchronized (lock) {
			this.pendingHandlers.append(handler);
		}
	}



	public void handleTouch(RouterBase router,AbstractInputDispatcher dispatcher) {
		if (router!=null) {
			router.bindState(this, dispatcher);
		}
	}

	/**
	 * The delegate wraps rootView when it is first created, so call this after init(). Later calls
	 * reuse the delegate and its controller, call addListener with this scene again and bind the
	 * new router.
	 */
	public void setTouchHandler(RouterBase router) {
		if (router != null) {
			if (this.touchDispatcher == null) {
				this.touchDispatcher = new NodeTouchDelegate(rootView);
			}

			if (this.touchDispatcher.getController() == null) {
				this.touchDispatcher.setController(new RenderNodeRouter(this));
			}

			this.touchDispatcher.getController().addListener(this);

			handleTouch(router,this.touchDispatcher.getController());
		}
	}

	@Override
	public boolean handle(InputEvent event)
	{
		boolean isothera = false;
		// Returns false unless touch and the event are both enabled, the action is not 3 and the
		// target is another node; in that case the target's touch delegate decides.
		if ( touchEnabled && event.isEnabled() && event.getAction() != 3) {
			if (!event.getTarget().equals(this)) {
				return event.getTarget().touchDelegate().handle(event);
			}
		}
		return isothera;
	}



	public void setTouchable(boolean touchable)
	{
		rootView.setTouchable(touchable);
	}





	public XContext getContext()
	{
		return rootView.mXContext;
	}

	public void notifyAnimationFinished()
	{
		if (rootView!=null) {
			// Only direct children of the root that are view groups are notified; deeper
			// descendants are not visited.
			for(int i = rootView.numChildren() - 1; i >= 0; --i) {
				final XView object = rootView.getChildAt(i);
				if (object instanceof XViewGroup) {
					((XViewGroup)object).onAnimationFrameFinished();
				}
			}
		}
	}


	@Override
	public XView getRootView() {
		return rootView;
	}



	public EffectManager getEffectManager() {
		return effectManager;
	}



	/** Clip planes read by render targets as world parameters 28 to 31. */
	public ArrayList<ClipPlane> getClipPlanes() {
		return clipPlanes;
	}

	/** Asks for the frame to be drawn again. */
	public void invalidate(int flags) {
		// Sets the invalidation flag that renderFrame checks after rendering, then requests a
		// render from the context.
		getContext().getRenderState().getInvalidation().invalidate();
		getContext().requestRender();
	}

	public SceneRenderTargets getPipeline() {
		return pipeline;
	}

	public void setPipelineIndex(int index) {
		pipeline.sortTargets(index);
	}

	public void setSceneTime(float time) {
		target.setCameraZoom(time);
	}
}
