/*
 * Holds the bottom dock (a SmartDock) and a MenuDock that can be dragged out over it. In SIMPLE
 * page mode, drag moves add up their vertical delta. Once the total passes a slop threshold, the
 * drag is handed to the MenuDock. Its onDrag callbacks then call applyProgress, which pins the
 * dock to a point on the menu's transform and fades it as progress goes from 0 to 1. setState(1)
 * brings back the normal view: trash drawn, menu hidden and not touchable. The scratch fields
 * origin, rotation and tempPoint are shared across these methods, and tempPoint must be set by
 * onBegin before any drag.
 */
package com.a.dock;

import android.util.Log;

import com.renrolin.gesture.DropHandler;
import com.melterio.app.XContext;
import com.melterio.input.gesture.detector.drag.DragEvent;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.dock.DockListener;
import com.melterio.launcher.dock.MenuDock;
import com.melterio.math.ByteColor;
import com.melterio.math.Vector3;
import com.melterio.view.Rectangle;

/**
 * 底部Dock的容器类
 * 
 * @see SmartDock
 * @see MenuDock
 * 
 */
public class DockFrame extends Rectangle implements DropHandler,
		ModeChangeListener, DockListener {

	private SmartDock dockView;
	private MenuDock frameView;

	private float dockWidth;
	private float dockHeight;
	
	private float[] rotation = new float[3];
	private float[] tempRotation = new float[3];
	private Vector3 origin = new Vector3();
	private Vector3 localPoint = new Vector3();
	private Vector3 tempPoint = new Vector3();
	private Vector3 anchorPoint = new Vector3();

	private Vector3 dockPosition;

	/**
	 * Static and shared by every instance. The value -1 means not loaded yet; shouldStartDrag
	 * reads it once from the dock style key "dock_frame_slop".
	 */
	private static float touchSlop = -1f;
	/**
	 * Sum of vertical drag deltas since the last onDragDown.
	 */
	private float touchAccY = 0f;
	
	private Launcher launcher;
	private XContext context;
	
	public DockFrame(XContext context) {
		super(context, 0, 0, 1f, 1f, 1, 1, new ByteColor(255, 0, 0, 255));

		this.launcher = (Launcher) context.getActivity();
		this.context = context;
		// The dock view must exist before initFrameView, because initFrameView calls setState(1),
		// which reads dockView.getTrash(). onBegin needs both views.
		initDockView();
		initFrameView();
		onBegin();
		
		setName("Dock-Frame");
		setBucket(2);
	}
	
	/**
	 * 设定模型参数
	 */
	public void onBegin() {
		
		// Starts from the closed state: zero origin and rotation, menu hidden, progress 0.
		onEnd();
		
		frameView.setPosition(origin);
		dockView.getBackgroundRect().getRotate(rotation);
		
		dockPosition = frameView.getPosition();
		
		frameView.setPosition(origin);
		setPosition(origin);
		
		// applyProgress later subtracts tempPoint.x (plus pi) from the menu's x rotation, so the
		// style rotation must be stored here first.
		tempPoint.set(dockView.getDockStyle().getRotation());
		frameView.applyDrag(tempPoint);
		resize(dockWidth, dockHeight);
	}

	/**
	 * True while the menu dock is shown or on its way (its progress is not 0).
	 */
	public boolean isActive() {
		return frameView.progress != 0;
	}

	public void onEnd() {
		
		setLocalInverseDirty(false);
	}

	/**
	 * Puts everything back to closed and passes dirty on to the menu's hide. applyProgress(0)
	 * re-anchors the dock before its alpha is set to 1.
	 */
	public void setLocalInverseDirty(boolean dirty) {

		origin.set(0, 0, 0);
		rotation[1] = rotation[0] = rotation[2] = 0;
		frameView.hide(dirty);

		applyProgress(0f);
		
		dockView.setAlpha(1f);

		context.requestRender();
	}
	
	public void hide2() {
		origin.set(0, 0, 0);
		rotation[1] = rotation[0] = rotation[2] = 0;
		frameView.show(true);

		applyProgress(1f);
		
		dockView.getTrash().setDrawAble(false);
		frameView.setDrawAble(true);
		
		dockView.setAlpha(1f);
		context.requestRender();
	}

	public void dismiss() {
		
		onEnd();
		launcher.getCellLayout().getPageGroup().resetRotation();
		setState(1);
	}

	private void initFrameView() {

		frameView = new MenuDock(context, 0, 0);
		frameView.setPosition(new Vector3(getPosition().x, getPosition().y,
				getPosition().z));
		addChild(frameView);
		
		// 注册监听器
		frameView.addListener(this);

		// 设置初始状态为正常状态
		setState(1);
		
		frameView.setBucket(2);
	}

	private void initDockView() {

		dockView = new SmartDock(launcher, context, 0f, 0f, dockWidth, dockHeight);
		addChild(dockView);

		// 获取到dock的原点位置
		anchorPoint = dockView.getPosition();
	}

	@Override
	public void resize(float width, float height) {
		super.resize(width, height);

		//resize的width和height有可能只是高度变化了
		// height为0的时候是隐藏dock的情形，dockWidth就不再更新了
		if(height!=0){
			dockWidth = width;
		}
		dockHeight = height;
		
		// 只更新布局
		dockView.resize(width, height);
		frameView.resize(width, height);
		
		// Both children are moved back to the frame's origin after every resize.
		origin.set(0, 0, 0);
		dockView.setPosition(origin);
		frameView.setPosition(origin);
	}

	public SmartDock getDockView() {
		return dockView;
	}

	public MenuDock getFrameView() {
		return frameView;
	}

	@Override
	public boolean onDragDown(DragEvent event, Vector3 touch) {
		// Resetting here makes the slop check measure only the current gesture.
		touchAccY=0f;

		frameView.onTouchUp(event, touch);
		return true;
	}

	@Override
	public boolean onDragMove(DragEvent event, Vector3 touch) {
		boolean super_called=false;
		// Handled only in SIMPLE mode (or with no launcher); the return value tells the caller
		// whether the move was used.
		if (launcher == null
				|| launcher.getPageMode() == PageMode.SIMPLE) {
			touchAccY+=event.getDelta().y;
			
			if(shouldStartDrag()){
				frameView.onTouchMove(event, touch);
			
				dockView.getTrash().setDrawAble(false);
				frameView.setDrawAble(true);
				applyProgress(frameView.progress);
			}
			
			super_called=true;
		}
		
		return super_called;
	}
	
	private boolean shouldStartDrag(){
		boolean shouldStart = true;
		// 状态为0且累计位移为负时不拖动
		// 状态为0或-1时，累计位移需超过阈值才能拖动
		if (frameView.hide2() == 0&&touchAccY<0) {
			shouldStart = false;
		}
		else if(frameView.hide2()==-1f||frameView.hide2()==0)
		{
			if (touchSlop == -1f) {
				touchSlop = dockView.getDockStyle().getFloat("dock_frame_slop");
			}

			Log.i("clc", "now Math.abs(mTouchAccY) = "
					+ Math.abs(touchAccY)
					+ " , TOUCH_SLOP_PIXEL = " + touchSlop);

			shouldStart = Math.abs(touchAccY) > touchSlop;
		}
		
		return shouldStart;
	}
	
	
	/**
	 * 转动和平移Dock，使Dock对齐底边
	 */
	private void applyProgress(float progress) {

		// Local point 2 of the menu is taken into global space through the menu's global matrix,
		// and the dock is placed there.
		localPoint.set(frameView.onEnd().getLocalPoint(2));
		localPoint.appendTo(frameView.onEnd().getGlobalMatrix());

		dockView.setPosition(localPoint, 1);
		// 转动和平移Dock，使Dock对齐底边
		frameView.onEnd().getRotate(rotation);
		// Example: a menu x rotation of 0.5 and tempPoint.x of 0.1 give a dock x rotation of 0.5 -
		// 3.2415927 = -2.7415927.
		dockView.setRotate(rotation[0] - (3.1415927f + tempPoint.x),
				rotation[1], rotation[2]);
		
		// Progress 0 leaves the dock opaque, 0.3 gives alpha 0.7, and 1 makes it invisible.
		dockView.setAlpha(1 - progress);
	}
	
	@Override
	public boolean onDragUp(DragEvent event, Vector3 touch) {
		// A fling is passed to the menu only if the same threshold that started the drag is still
		// met.
		if(shouldStartDrag())
		{
			frameView.onTouchFling(event, touch);
			
		}
		return true;
	}

	@Override
	public void onScroll(MenuDock menu, float progress, float length) {

	}

	@Override
	public void onTarget(MenuDock menu, float length, float initLength) {

	}

	@Override
	public void onStop(MenuDock menu, float progress) {

	}

	/**
	 * Keeps the dock in step with the menu on every drag update.
	 */
	@Override
	public void onDrag(MenuDock menu, float progress, float deltaProgress,
			float velocity) {
		applyProgress(progress);
			
	}

	@Override
	public void onMove(MenuDock menu, float progress) {

	}

	@Override
	public void onToggle(MenuDock menu, float end, boolean end2) {
		launcher.getCellLayout().getPageGroup().refreshDrawable();
	}

	@Override
	public void onProgress(MenuDock dock, float progress) {
		// Progress 0 means the menu has closed fully, so the normal state comes back. Any other
		// value keeps the menu touchable.
		if (progress == 0f) {
			Log.i("cltest", "onAnimEnd set Visible true to : " + progress);
			setState(1);
			
			// 全部屏幕渲染一次
			context.requestRender();
				
		}else{
			
			frameView.setTouchable(true);
		}
	}

	/**
	 * 通知DockFrame改变mState，DockFrame应当按照该mState渲染自身
	 */
	public void setState(int state) {
		// Only state 1 changes anything; every call still requests a render.
		switch (state) {
		case 1:
			dockView.getTrash().setDrawAble(true);
			frameView.setDrawAble(false);
			frameView.setTouchable(false);
			break;
		default:
			break;
		}
		
		context.requestRender();
	}

	// 移除监听器后销毁
	@Override
	public void destroy() {

		// The listener is removed first so the menu stops calling back into this frame while it is
		// destroyed.
		frameView.removeListener(this);
		
		super.destroy();
	}

	@Override
	public void onModeChanged(PageMode oldMode, PageMode newMode) {
		if (newMode == PageMode.SIMPLE) {
			frameView.setLocked(false);
		} else {
			
			// Leaving SIMPLE mode closes the menu before locking it.
			onEnd();
			frameView.setLocked(true);
		}
		
	}

}
