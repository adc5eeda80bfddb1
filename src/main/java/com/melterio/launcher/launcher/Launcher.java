/*
 * Home-screen activity that draws the desktop through a GL-backed XContext renderer and drives it
 * from lifecycle callbacks, keys and model callbacks. onCreate loads configuration, shows a
 * loading dialog, posts the workspace load to the model's worker handler and registers receivers.
 * onSurfaceCreated then builds the scene, textures, workspace and drag controllers and sends
 * message 0 to uiHandler. Most work on the scene is queued with scene.addTask followed by
 * requestRender instead of running inline. The busy flag holds off key handling and home scrolls
 * during loading and drags, and the static instance gives other code the live activity.
 */
package com.melterio.launcher.launcher;

import aurelienribon.tweenengine.Tween;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.welrovan.workspace.AnimationScheduler;
import com.welrovan.workspace.DataListener;
import com.welrovan.workspace.LauncherConfig2;
import com.welrovan.workspace.LauncherHost;
import com.welrovan.workspace.LauncherUtils;
import com.welrovan.workspace.SpriteAccessor;
import com.welrovan.workspace.UnlockAnimValues;
import com.welrovan.workspace.WorkspaceController;
import com.welrovan.workspace.WorkspaceScene;
import com.renrolin.gesture.DragController;
import com.renrolin.gesture.DragController2;
import com.renrolin.gesture.DropTarget;
import com.renrolin.gesture.FolderPanel;
import com.renrolin.gesture.IconDragEffect;
import com.renrolin.gesture.SceneController;
import com.renrolin.gesture.SelectionCallback;
import com.renrolin.gesture.WallpaperScroller;
import com.a.dock.CellView;
import com.a.dock.Direction;
import com.a.dock.PageMode;
import com.a.dock.PageScroller;
import com.a.dock.PageView;
import com.a.dock.Workspace;
import com.melterio.app.ContextListener;
import com.melterio.app.XContext;
import com.melterio.gesture.SceneInitializer;
import com.melterio.input.event.InputEvent;
import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.LauncherConfig;
import com.melterio.launcher.data.LauncherModel;
import com.melterio.launcher.data.LauncherReceiver;
import com.melterio.launcher.data.LayoutConfig;
import com.melterio.launcher.data.ShortcutInfo;
import com.melterio.launcher.shortcutselect.ShortcutPickerActivity;
import com.melterio.launcher.theme.ThemeLoader;
import com.melterio.launcher.theme.ThemeManager;
import com.melterio.render.Texture;
import com.melterio.render.TextPage;
import com.melterio.scene.Scene;
import com.melterio.util.Reaper;
import com.melterio.view.Rectangle;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Random;

public class Launcher
    extends Activity
    implements LauncherHost, DataListener, ContextListener
{
	boolean restoring = false;
	boolean ready = false;
    /**
     * items holds the desktop entries from setDesktopInfos, pendingItems the dock entries from
     * setDockInfos.
     */
    AppInfo[] items, pendingItems;
    private boolean paused = false;
    /**
     * Set just before the process is killed; while true, onPause skips destroying the renderer and
     * onDestroy skips releaseResources.
     */
    private boolean restarting = false;
    /**
     * True from onStop until onResume; onNewIntent does not scroll back while it is set.
     */
    private boolean inBackground = false;
    /**
     * While true, BACK and MENU actions and the onNewIntent scroll are skipped; setModifying and
     * enterBusyState set it, and onCreate clears it at its end.
     */
    public boolean busy = false;
    private ScreenUpdateTask refreshTask = new ScreenUpdateTask(this);
    /**
     * Frame callback created in onSurfaceCreated; addAnimation needs it, so it works only after
     * the surface exists.
     */
    private AnimationScheduler listener = null;

    public Launcher() {}

    /**
     * Set in onCreate and cleared first thing in onDestroy; volatile so a thread other than the UI
     * thread sees the change.
     */
    private static volatile Launcher instance = null;
    /**
     * When true, every onResume asks the model for a full reload.
     */
    private boolean reloadOnResume = true;
    public void setReloadOnResume(boolean reloadOnResume) {
        this.reloadOnResume = reloadOnResume;
    }

    public static Launcher getInstance() {
        return instance;
    }

    public static void setPhase(LoadPhase phase) {
        // 此处不做启动进度条的功能
    }
    
	/**
	 * Created lazily by both attachWidgetHost and getWidgetHost, so whichever runs first makes the
	 * one instance.
	 */
	WallpaperScroller wallpaperHost = null;
	Intent pendingIntent = null;
	protected boolean active = false;

	ProgressDialog loadingDialog;
	Context launcherContext;
    LauncherModel model;
    
	public XContext renderer;
	public Scene scene;
    public SceneController overlayManager;
    public ThemeLoader iconCache;
    public DragController dragController;
    FolderPanel folderController;
      
    private BroadcastReceiver themeReceiver = 
		new LauncherEventReceiver(this);

    public int dragScreen = -1;
    public int dragCellX = -1;
    public int dragCellY = -1;
    /**
     * Main-thread handler: onSurfaceCreated sends message 0, enterBusyState sends message 3 after
     * a delay, and sendUiMessage forwards any other code.
     */
    final Handler uiHandler = new LauncherHandler(this);
	/**
	 * Page handed to WorkspaceController.setCurrentPage when the surface is created.
	 */
	private int currentScreen = 0;	
	private final BroadcastReceiver userPresentReceiver = new ScreenStateReceiver(this);
	final Runnable pendingTask = new PendingTask(this);
	// Set by LauncherHandler: message 0 when the surface is ready, message 1 when the model is loaded.
	boolean resumed = false;
	boolean workspaceReady = false;
	// Set by LoadWorkspaceTask: true while no layout is saved yet.
	boolean firstEnter = false;
	// Id of the thread that built the desktop (LoadDataCallback).
	int threadId = -1;

	@SuppressWarnings("unused")
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
		Log.d("Launcher", "onCreate");
		
		LauncherApplication app = (LauncherApplication) getApplication();		
	    LauncherApplication.setRunning(true);	    
	    
        launcherContext = this;

        // LauncherConfig, LayoutConfig and LauncherConfig2 are set up before super.onCreate, so
        // they are ready for everything built afterwards.
        LauncherConfig config = LauncherConfig.getInstance();
        
        config.init(getApplicationContext());
        
        // The theme manager's handler serves as the icon cache; onSurfaceCreated applies it to the
        // renderer.
        iconCache = 
        	(ThemeLoader) getLauncherComponent().getHandler();

        LayoutConfig.load(launcherContext);
        
        LauncherConfig2.initialize(this);
        
        super.onCreate(savedInstanceState);
        
        // 记录实例变量
        instance = this;
        
        // 设置窗体全覆盖
        Window localWindow = this.getWindow();
        WindowManager.LayoutParams localParams = localWindow.getAttributes();
        // Lets the window extend past the system decorations, so the GL view covers the whole
        // display.
        localParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        localWindow.setAttributes(localParams);
        
        // 创建XUI渲染器
        renderer = new XContext(this, true);
        renderer.setActive(true);
        // contentView must be set before setBusy, which posts its task to this view.
        contentView = renderer.getGlView();
        setContentView(contentView);
        
        // 等待小框
		setBusy(true);
		                
        // The dialog cannot be cancelled by the user; onDestroy dismisses it if it is still
        // showing.
        loadingDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Light));
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(getString(2131427332));
        loadingDialog.show();
                
        // Label and badge visibility are read once here; later changes arrive through
        // onPropertyChanged.
        LauncherConfig.labelsHidden = LauncherConfig.isLabelHidden(launcherContext);
        LauncherConfig.badgesHidden = LauncherConfig.isBadgeHidden(launcherContext);
               
        // 获取主页模型
        model = ((LauncherApplication)getApplication()).getModel();        
        
        // 创建启动执行器        
        LoadWorkspaceTask workerTask = new LoadWorkspaceTask(this);
        // 执行数据读取
        LauncherModel.getWorkerHandler().post(workerTask);
        
        // 初始化广播内容器
        IntentFilter localFilter = new IntentFilter();
        // 定义锁屏广播
        localFilter.addAction("action_keyguard_to_dismiss");
        localFilter.addAction("action_keyguard_on");
        // 解锁广播注册
        localFilter.addAction("android.intent.action.USER_PRESENT");
        // 广播注册
        registerReceiver(userPresentReceiver, localFilter);
        
		// A second receiver covers activity-resumed, theme change, finish request, phone state and
		// new-message broadcasts.
		IntentFilter filter = new IntentFilter();
		// 系统广播
		filter.addAction("android.intent.action.ACTIVITY_RESUMED");
		
		// 添加主题广播
		filter.addAction("com.melterio.action.theme_change");
		// 结束自身广播
		filter.addAction("android.intent.finish_this_activity");
		// 电话广播
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		
		filter.addAction("com.melterio.launcher.new_message");
		// 广播注册
		registerReceiver(themeReceiver, filter);
		// 程序配置设定
		((LauncherApplication)this.getApplication()).setConfig(this);
		// 拖拽控制器对象生成
		dragController = new DragController(this);
		// folder控制器对象生成
		folderController = new FolderPanel(this);
		// widget控制器对象生成
		widgetController = new IconDragEffect(this);
		((LauncherApplication)this.getApplication()).setLauncher(this);
		
		// setBusy(true) above only posted its task to the view, so that task has not run yet when
		// this field is cleared.
		busy = false;
		
		// One Reaper for the activity's life; onDestroy stops it.
		reaper = new Reaper(this);
		initUpdates();
        com.umeng.update.c.b(this);        
    }

	private void initUpdates() 
	{
        com.umeng.a.a_2.c(this);
        UpdateListener updateCallback = new UpdateListener(this);
        com.umeng.update.c.a(updateCallback);		
	}

	private View contentView;
	public void setBusy(boolean busy)
	{
		// Posting defers the change to the UI thread after the current call returns.
		contentView.post(new FullscreenTask(this, busy));
	}

	// An icon drag holds the launcher busy from its start to its drop, so keys wait for it.
	public void setModifying(boolean modifying)
	{
		busy = modifying;
	}
	
	// 系统事件回调
	@Override
    protected void onPause() 
	{
        super.onPause();
        com.umeng.a.a_2.a(this);
		renderer.onPause();
        // The renderer is destroyed only when the activity is finishing and no restart is under
        // way; a restart kills the process instead.
        if (isFinishing() && !restarting) 
        {
            renderer.destroy();
        }
    }
    
    @Override
    protected void onStart() 
    {
        super.onStart();
    }

    @Override
    protected void onStop() 
    {
        super.onStop();
        
        // The scene exists only after onSurfaceCreated; before that nothing is queued and
        // inBackground stays false.
        if(renderer != null && renderer.getScene() != null)
        {
	        inBackground = true;
	        renderer.getScene().addTask(new StopCallback(this));
	        // 发送消息
			renderer.requestRender();
        }
    }

    @Override
    protected void onResume() 
    { 	
        super.onResume();
        com.umeng.a.a_2.b(this);
		renderer.onResume();
        inBackground = false;
        paused = false;
        // When the model reports it is loaded, the workspace refreshes its resources once, and the
        // flag is cleared so the next resume does not repeat it.
        if (LauncherModel.isLoaded())
        {
			launchCreateShortcutBroadcast();
			LauncherModel.setLoaded(false);
        }
        if (restarting) 
        {
        	restarting = false;
        }
        if (reloadOnResume) 
        {
        	// The reload is scheduled and a full reload requested on every resume unless
        	// setReloadOnResume(false) was called.
        	model.scheduleReload(this);
			model.requestFullReload(this);         
        }
		renderer.requestRender();        
    }
    
	public void launchCreateShortcutBroadcast()
	{
		if (workspace != null)
			workspace.onResourcesChanged();
	}
	
	@Override
    public void onDestroy()
    {
		Log.d("Launcher", "onDestroy");
		
		// Cleared first so getInstance stops returning this activity while it is being torn down.
		instance = null;
		
		if(loadingDialog != null && loadingDialog.isShowing())
		{
			setBusy(false);
	        loadingDialog.dismiss();
	        loadingDialog = null;
		}

		LauncherApplication.setRunning(false);
        
        // A restart kills the process, so the renderer, model and receiver are not released one by
        // one.
        if(!restarting)
        {
            this.releaseResources();
        }
        
        // userPresentReceiver is unregistered in releaseResources, so only themeReceiver is
        // unregistered here.
        unregisterReceiver(themeReceiver);
        LauncherReceiver.setRegistered(false);
        
        // reaper
        reaper.stop();
        reaper = null;

        super.onDestroy();
    }

	public void releaseResources()
	{
		// Destroys the renderer, detaches this activity and releases the model before
		// unregistering; hostController is null until onSurfaceCreated, hence the check.
		renderer.destroy();
        ((LauncherApplication)this.getApplication()).setLauncher(null);
        ((LauncherApplication)this.getApplication()).getModel().release();
        unregisterReceiver(userPresentReceiver);
		if(hostController != null)
			hostController.processPending();
	}
	
    @Override
    protected void onNewIntent(Intent intent) 
    {
        super.onNewIntent(intent);

        if (workspace != null && intent.hasExtra("current_screen_index"))
        {
            // Sent by CommandDispatcher for the screen-index broadcast: that page is shown.
            renderer.getScene().addTask(new ScrollCallback(this, intent.getIntExtra("current_screen_index", 0)));
            renderer.requestRender();
            return;
        }

        // A plain home intent scrolls the workspace back with ScrollCallback, but only in the
        // foreground, with no page drag in progress and when not busy.
        if (workspace != null) 
        {
            workspace.getPageGroup();
            if (!inBackground) 
            {
                DragController2 tracker =
                    getCellLayout().getPageListener();

                if ((tracker == null || !tracker.isDragging()) && !busy) 
                {
                	renderer.getScene().addTask(new ScrollCallback(this));
            		renderer.requestRender();
                }
            }
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

	@Override
	public void onDestroy2() 
	{
		// Drops the scene and workspace references, then releases the theme manager.
		this.scene = null;
		this.workspace = null;

		getLauncherComponent().release();
	}

	@Override
	public void attach(XContext renderer2)  
	{
    	renderer2.getRenderer().setEglConfig(8, 8, 8, 8, 16, 0);
	}

	@Override
	public void onSurfaceCreated() 
	{
		// 加载桌面图标
		iconCache.apply(renderer, true);

		// Frames are drawn only on request, which is why every queued task below is followed by
		// requestRender; setViewMode can switch to continuous drawing.
		renderer.getRenderer().setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);	
		
		// host
		hostController = new WorkspaceController(this);
		
		// scene
		// 创建桌面渲染场景
		this.scene = new Scene(renderer);
		// scene初期化
		this.scene.init();
		// 桌面动画侦听器创建
		this.listener = new AnimationScheduler(this);
		this.scene.setFrameCallback(this.listener);
		// 场景设置
		renderer.setScene(this.scene);
		renderer.getScene().setSceneTime(0.55850536F);

		// The page is set before the workspace is created, so the workspace starts on
		// currentScreen.
		WorkspaceController.setCurrentPage(currentScreen);

		this.addGestureListener();
		
		// bitmap用texture
		loadTextures();
		// 动画用
		loadTextureAtlas();

		// 桌面对象创建
		this.workspace = new Workspace(this, renderer, 0f, 0f, scene.getViewWidth(), scene.getViewHeight());

		workspace.setLauncher(this);		
		workspace.colorMaterialEnabled(false);

        // parent
		workspace.context = this;

		// 设置名称并加入场景
		workspace.setName("workspace");
		// The workspace is named and added to the scene, and later code reaches it through the
		// workspace field.
		scene.addChild(workspace);
		
		// icon overlay manager
		overlayManager = new SceneController(workspace, scene);

		// 动画效果设置
		Tween.registerAccessor(Rectangle.class, new SpriteAccessor());
		
		// Each of the three drag controllers refreshes its drag layer, then gets the workspace as
		// both selection listener and drop target; the casts throw if Workspace does not implement
		// both interfaces.
		dragController.refreshDragLayer();		
		folderController.refreshDragLayer();
        widgetController.refreshDragLayer();
        dragController.addListener((SelectionCallback)workspace);
        dragController.setDropTarget((DropTarget)workspace);
        folderController.addListener((SelectionCallback)workspace);
        folderController.setDropTarget((DropTarget)workspace);
        widgetController.addListener((SelectionCallback)workspace);
        widgetController.setDropTarget((DropTarget)workspace);
		
		// loop
        this.uiHandler.sendEmptyMessage(0);
        // Needs the workspace's page count and the GL view's window token, so it comes after the
        // workspace is built.
        this.attachWidgetHost();
        LauncherReceiver.setRegistered(true);
	}
	
    final void scheduleRefresh()
    {
		// Builds pages and dock from the loaded model, then sends message 2.
		renderer.getScene().addTask(new LoadDataCallback(this));
		// RefreshCallback is added after LoadDataCallback, behind the pages it builds.
		renderer.getScene().addTask(new RefreshCallback(this));
		// 发送消息
		renderer.requestRender();
    }

	@Override
	public void onFrameEnd()
	{
	}

	@Override
	public void onFrameStart()
	{
	}
	
	@Override
	public void setDesktopInfos(AppInfo[] infos) 
	{
		// 保存桌面信息
		this.items = infos;
	}

	@Override
	public void setDockInfos(AppInfo[] infos) 
	{
		// 保存Dock信息
		this.pendingItems = infos;
	}

	@Override
	public void release() 
	{
	}

	// widget相关
	private IconDragEffect widgetController;
	
	public SceneController getOverlayManager()
	{
		return this.overlayManager;
	}

	public void sendUiMessage(int what)
	{
		this.uiHandler.sendEmptyMessage(what);
	}

    // texture loader
	void loadTextures()
    {
        loadTexture("t/eye_anim.png", "eye_anim");
        loadTexture("t/lock_anim.png", "lock_anim");    	
    	loadTexture("t/scroll_area_bg.png", "scroll_area");
    	// Strings are added to the text pages of the workspace renderer and the dock renderer.
    	TextPage text_page = this.getTextureLoader().getEventHandler().getPage(LauncherConfig2.workspaceRenderer);
    	// Adds cellsPerPage + 1 counters from 0 upward; for cellsPerPage 3 they are 0/3, 1/3, 2/3
    	// and 3/3.
    	for(int i = 0; i <= LayoutConfig.cellsPerPage; i++)
    	{
    		text_page.addText(i+"/"+LayoutConfig.cellsPerPage, false);
    	}
    	text_page.addText(getString(2131427379), false);
    	text_page.addText(getString(2131427380), false);
        TextPage text_page2 = this.getTextureLoader().getEventHandler().getPage(LauncherConfig2.dockRenderer);
    	text_page2.addText(getString(2131427342), false);
    }
    
    void loadMessageBadges()
    {
    	Collection<ItemInfo> items = 
    			LauncherModel.itemsById.values();

		for (ItemInfo item : items)
		{
			// spanFlags is the number passed to makeBadgeBitmap; one texture is made per distinct
			// number, keyed t_msgcount_ plus that number, so two items with 5 share t_msgcount_5
			// and it is created once.
			if (item.spanFlags > 0)
			{
				String bitmap_key = "t_msgcount_"+item.spanFlags;
				if (renderer.getInputHandler().getTexture(bitmap_key) == null)
				{
					Bitmap badge = LauncherUtils.makeBadgeBitmap(this, item.spanFlags);
					// 加入了badge的bitmap加入到opengl es加载列表中
					renderer.getInputHandler().createTexture(badge, bitmap_key, false);
					// The bitmap is recycled right after createTexture, so createTexture must not keep
					// using it.
					badge.recycle();
				}
			}
		}
    }
    
    // append texture
    public Texture loadTexture(String filename, String key)
    {
        // Loads the bitmap from the given path, uploads it under key and returns the texture that
        // createTexture produced.
        Bitmap bitmap = (Bitmap)renderer.getResourceLoader().loadBitmap(filename);
        Texture texture = renderer.getInputHandler().createTexture(bitmap, key, false);
        // Same rule as for badges: the bitmap is recycled as soon as it is handed to createTexture.
        bitmap.recycle();
        return texture;
    }
    
    void addGestureListener()
    {		
		scene.getSceneState().setInitializer(
			new SceneInitializer());
    }
    
    public void loadTextureAtlas()
    {
    	WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE); 
    	Display display = wm.getDefaultDisplay();
    	DisplayMetrics metrics = new DisplayMetrics();
    	display.getMetrics(metrics);
    	// The longer screen side is used, so the value is the same in portrait and landscape; 1080
    	// by 1920 gives 1920, and the shift hands 960 to UnlockAnimValues.
    	int width = metrics.widthPixels;
    	if(width < metrics.heightPixels)
    	{
    		width = metrics.heightPixels;
    	}
    	UnlockAnimValues u_a_v = new UnlockAnimValues(width >> 1);
    	// When the stored animation file cannot be loaded, the XML is parsed from assets; if
    	// opening it throws, xmlStream stays null and parseAnimXml gets null.
    	if(!u_a_v.loadAnimFile())
    	{
    		InputStream xmlStream = null;
    		try 
    		{
				xmlStream = this.getAssets().open(UnlockAnimValues.fileName);
			} catch (IOException e) {
			}
    		u_a_v.parseAnimXml(xmlStream);
    	}
    }
    
    void updateIconTextures()
    {
        Iterator<Entry<Long, ItemInfo>> it = LauncherModel.itemsById.entrySet().iterator();
        
        while (it.hasNext()) 
        {
            Entry<Long, ItemInfo> entry = it.next();
            
            Long idx        = (Long)entry.getKey();
            ItemInfo item   = (ItemInfo)entry.getValue();
            
            // Only item types 0 (AppInfo) and 1 (ShortcutInfo) get icon textures; other types pass
            // through untouched.
            switch (item.itemType)
            {
            	case 0: 
            	{
            		AppInfo appInfo = (AppInfo)item;
            		
                    // The key is t_icon plus the item id, and iconTextureIndex takes the id,
                    // narrowed from long to int, only when the upload succeeds; id 42 gives
                    // t_icon42 and index 42. The icon reference is cleared either way.
                    if(iconCache.iconHandler.uploadIcon(appInfo.icon, "t_icon"+idx, renderer))
                    {
                    	appInfo.iconTextureIndex = (int)(long)idx;
                    }
					appInfo.icon = null;
					break;
            	}
            	case 1:
            	{
            		ShortcutInfo shortcutInfo = (ShortcutInfo)item;
            		
                    if(iconCache.iconHandler.uploadIcon(shortcutInfo.icon, "t_icon"+idx, renderer))
                    {
                    	shortcutInfo.iconTextureIndex = (int)(long)idx;
                    }
					shortcutInfo.icon = null;
            		break;
            	}
            }
        }
    }
    
    /**
     * 分辨率更改回调
     */
    @Override
    public void onSurfaceChanged(int width, int height) 
    {
        workspace.resize(width, height);
        // The hint overlay exists only after showHints, so it is resized only when present.
        if (touchHandler != null) {
            touchHandler.resize(width, height);
        }
    }
 
    /**
     * 触摸事件
     */
    
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// MotionEvents are ignored here; touch input arrives through dispatchEvent(InputEvent).
		return false;
	}

	/**
	 * 按键长按
	 */
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) 
	{
		boolean result = true;
		
		switch (keyCode) 
		{
			case KeyEvent.KEYCODE_BACK:
			{
		        // While busy, a long BACK is consumed with nothing done; otherwise a page drag
		        // gets the default handling, and with no drag the process is killed.
		        if (!busy) 
		        {
		            DragController2 listener =
		                getCellLayout().getPageListener();
	
		            if (listener != null && listener.isDragging()) 
		            	result = super.onKeyLongPress(keyCode, event);
		            else
		                restartProcess();
		        }
		        
		        break;
			}
		
			default:
				result = super.onKeyLongPress(keyCode, event);
		        break;	
        }
        return result;
    }
    
	public void restartProcess() 
    {
        Log.d("Launcher", "doRestart()");        
    	// The flag is set before the kill so onPause and onDestroy, if they run, skip their
    	// teardown.
    	restarting = true;
        // 杀进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    /**
     * 按键抬起
     */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		boolean result = true;
		switch (keyCode) 
		{
            case KeyEvent.KEYCODE_BACK:
            {
                // A BACK release is consumed while busy, or in SIMPLE page mode once the scene
                // exists; otherwise the default handling decides.
                if (busy || (scene != null && 
                	workspace.getPageGroup().getMode() == PageMode.SIMPLE)) 
                {
                    break;
                }
                result = super.onKeyUp(keyCode, event);
                break;
            }

            default:
                result = super.onKeyUp(keyCode, event);
                break;
        }
        return result;
    }

	/**
	 * 按键按下
	 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        boolean result = true;
        
        // Keys are handled only while no hint overlay is rendered; while it is, every key returns
        // true and is consumed.
        if(touchHandler == null || !touchHandler.isRendered())
        {
	        switch (keyCode) 
	        {
	            case KeyEvent.KEYCODE_BACK:
	            {
	            	// Tracked so that holding BACK reaches onKeyLongPress.
	            	event.startTracking();
	            	// In SIMPLE mode the default BACK handling also runs, but its result is not
	            	// used and true is returned.
	            	if (workspace.getPageGroup().getMode() == PageMode.SIMPLE) 
	                {
	                    super.onKeyDown(keyCode, event);
	                }
	
	                // SimpleModeCallback is queued whenever the launcher is idle and the scene
	                // exists, whatever the current mode.
	                if (!busy && scene != null) 
	                {
	                	// 退回简易模式
	                	scene.addTask(new SimpleModeCallback(this));
	            		renderer.requestRender();
	                }
	                
	                break;
	            }
	
	            case KeyEvent.KEYCODE_MENU:
	            {
	                if (!busy && scene != null) 
	                {
                    	// 显示桌面控制菜单
                    	scene.addTask(new OpenMenuCallback(this));
                		renderer.requestRender();
	                }
	
	                break;
	            }
	
	            default:
	                result = super.onKeyDown(keyCode, event);
	                break;
	        }
	    }

        return result;
    }
    
    // 主页
    Workspace workspace;
 
	@Override
	public Workspace getCellLayout() {
		return workspace;
	}
    
	@Override
	public XContext getTextureLoader()
	{
		return renderer;
	}

    // instance of WorkspaceController
	WorkspaceController hostController;

	
	public PageView getPageView(int scrollPosition)
	{
    	// Returns null when there is no page frame or the index is out of range; with 3 pages,
    	// index 3 or -1 gives null.
    	Rectangle group = workspace.getPageGroup().pageFrame;
    	// pageview取得
    	return (group != null && scrollPosition >= 0 && scrollPosition < group.numChildren()) ? 
    			(PageView)group.getChildAt(scrollPosition) : null;
	}
	
	public int toLocalPage(int globalPage, Direction direction) 
	{
	    return workspace.getPageGroup().getNeighborPage(globalPage, direction);
	}

	/** The listed page nearest to page in the direction, page itself when listed; a page past the last is taken as the last. */
	public int findPage(int page, Direction direction)
	{
	    // The page is clamped to the last index first; with 5 pages, 7 becomes 4 before the
	    // neighbour lookup.
	    return toLocalPage(Math.min(page, workspace.getPageGroup().pageFrame.numChildren() - 1), direction);
	}
	
	public int toGlobalPage(int localPage, Direction direction) 
	{
	    return workspace.getPageGroup().getAdjacentPage(localPage, direction);
	}	
    
	public PageMode getPageMode() 
	{
		// Before the workspace or its page group exists the mode reads as SIMPLE.
		if (workspace != null && workspace.getPageGroup() != null) 
		{
		    return workspace.getPageGroup().getMode();
		}
		return PageMode.SIMPLE;
	}

	public DragController getDragController() {
		return dragController;
	}
	
	public FolderPanel getFolderController() {
		return folderController;
	}
	public IconDragEffect getWidgetController() {
		return widgetController;
	}

	private Reaper reaper;
	private CellView callback;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent pendingIntentX)
	{
	    // Only a result code of -1 acts on each request code; for 20, the current page view gets
	    // scheduleDelete(2).
	    if (20 == requestCode) 
	    {
	        if (-1 == resultCode) 
	        {
	        	getPageView(workspace.getPageGroup().getCurrentPage()).scheduleDelete(2);
	        }
	    }
	    
	    // Request 22 is the result of launchCreateShortcut: the returned data is copied and sent
	    // back out as an INSTALL_SHORTCUT broadcast.
	    if (22 == requestCode) 
	    {
	        if (-1 == resultCode) 
	        {	        	
	        	Intent pendingIntent = new Intent(pendingIntentX);
	        	pendingIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
	        	// Addressed to this package, so the manifest LauncherReceiver gets it on API 26+.
	        	pendingIntent.setPackage(getPackageName());
	        	sendBroadcast(pendingIntent);
	        }
	    }
	    
	    // Request 21 comes from startShortcutPicker: the chosen intent is kept in pendingItem with
	    // area -100 and launched as CREATE_SHORTCUT, whose result comes back as request 22.
	    if (21 == requestCode) 
	    {
	        if (-1 == resultCode) 
	        {
                this.pendingItem = new ItemInfo();
                this.pendingItem.intent = pendingIntentX;
                this.pendingItem.area=-100;
                this.launchCreateShortcut(this.pendingItem.intent);	        	
	        }
	    }
	}
	
	private ItemInfo pendingItem;
	
    void launchCreateShortcut(Intent intent) 
    {
        // The action is set on the passed intent itself, so pendingItem.intent carries
        // CREATE_SHORTCUT after this call.
        intent.setAction("android.intent.action.CREATE_SHORTCUT");
        this.startActivityForResult(intent, 22);
    }

    @Override
    public void onWidgetAdded(ItemInfo pendingWidget)
    {
        AddItemCallback callback = new AddItemCallback(this, pendingWidget);
        // Nothing is queued before the scene exists.
        if(renderer != null && renderer.getScene() != null)
        {
	        renderer.getScene().addTask(callback);
	        // 发送消息
			renderer.requestRender();
        }
    }
    
	@Override
	public void onItemChanged(ShortcutInfo info) {
		// renderer and scene must already exist, as they do after onSurfaceCreated; the same holds
		// for the next two callbacks and onWidgetRemoved.
		AddFolderCallback callback = new AddFolderCallback(this, info);
        renderer.getScene().addTask(callback);
		// 发送消息
		renderer.requestRender();
	}

	@Override
	public void onAppAdded(AppInfo info) {
		RemoveFromFolderCallback callback = new RemoveFromFolderCallback(this, info);
        renderer.getScene().addTask(callback);
		// 发送消息
		renderer.requestRender();
	}
	
	@Override
	public void onItemsLoaded(List appinfos) {
		GroupItemsCallback callback = new GroupItemsCallback(this, appinfos);
        renderer.getScene().addTask(callback);
		// 发送消息
		renderer.requestRender();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d("Launcher", "onConfigurationChanged " + newConfig);
		super.onConfigurationChanged(newConfig);
		// 语言切换
		String language = LauncherConfig.getLocale(this);
		// The process is killed whenever the current locale's display name differs from the one
		// LauncherConfig reports.
		if (!getResources().getConfiguration().locale.getDisplayName().equals(language))
		{
			restartProcess();
		}
	}
	
	@Override
	public void onPropertyChanged(String key, Object value) 
	{	
		Log.d("Launcher", "onConfigChanged "+key+" value = "+value);
	
		// 是否显示label
		if ("launcher_hide_lable".equals(key)) 
		{
			// The value is the hidden flag and must be a Boolean; a null value throws on unboxing.
			workspace.setLabelsHidden((Boolean)value);
			// The value must be a Boolean; a null value throws on unboxing, as in the badge branch
			// below.
			workspace.onPause();
		} 
		else if("launcher_hide_badge".equals(key))
		{
			workspace.setBadgesHidden((Boolean)value);
			workspace.onPause();
		}

	}
	
	@Override
	public void onWidgetRemoved(ItemInfo item) 
	{
		DeleteItemCallback deleteCallback = new DeleteItemCallback(this, item);
        renderer.getScene().addTask(deleteCallback);
        renderer.requestRender();
	}
	
	// 进入忙碌状态并延时发送消息
	public void enterBusyState() 
	{
		// busy is set now and message 3 goes to uiHandler 700 ms later; meanwhile the particle
		// handler is made touchable.
		busy = true;
		overlayManager.getParticleHandler().setTouchable(true);
		this.uiHandler.sendEmptyMessageDelayed(3, 700);
	}
	
	// 回调接口注册
	public void setCallback(CellView callback) 
	{
		this.callback = callback;
	}
    
    void attachWidgetHost()
    {
    	if (wallpaperHost == null)
    	{
    		wallpaperHost = new WallpaperScroller(this);
    	}
    	wallpaperHost.setPageCount(workspace.getPageGroup().getPageCount());
    	wallpaperHost.setWindowToken(renderer.getGlView().getWindowToken());
    }  
        
    public void setPageOffset(int currentpage, float offset) 
    {
    	// refreshTask is one reused Runnable, so each call overwrites its page and offset before
    	// posting it again.
    	refreshTask.setPageOffset(currentpage, offset);
    	uiHandler.post(refreshTask);
    }
    
    public void refreshLayout() 
    {
    	// Uses the current page and the scroller's fling offset.
    	setPageOffset(workspace.getPageGroup().getCurrentPage(),
    				  workspace.getPageGroup().scroller.getFlingOffset());
    }
    
	/**
	 * The GL view's render mode: 0 draws when dirty, 1 draws continuously (EDIT mode wobble).
	 */
	public void setViewMode(int mode)
	{
		renderer.getRenderer().setRenderMode(mode);
	}

    public WallpaperScroller getWidgetHost() 
    {
        if (wallpaperHost == null) 
        {
            wallpaperHost = new WallpaperScroller(this);
        }
        return wallpaperHost;
    }
    
    public void addAnimation(PageScroller hook)
    {
    	// listener is null until onSurfaceCreated, so hooks can be added only after that.
    	listener.addAnimation(hook);
    }
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	    if (hasFocus) {
	        // folderController is set in onCreate, so a focus gain from then on queues a
	        // RefreshCallback.
	        if (folderController != null) 
	        {
	    		renderer.getScene().addTask(new RefreshCallback(this));
	    		// 发送消息
	    		renderer.requestRender();
	        }
	    }
	}
	
	public ThemeManager getLauncherComponent()
	{
		LauncherApplication app = (LauncherApplication) getApplication();
		return app.getThemeManager();
	}

	public void relayoutWorkspace() 
	{
		workspace.onPause();
		// Resizes the workspace to its own current size after onPause.
		workspace.resize(workspace.getWidthLocal(), workspace.getHeightLocal());
	}
	
	public void startShortcutPicker()
	{
	    Intent pickShortcutIntent =
	    	new Intent(this, ShortcutPickerActivity.class);
	    this.startActivityForResult(pickShortcutIntent, 21);
	}	
    
	private WorkspaceScene touchHandler;

	@Override
	public boolean dispatchEvent(InputEvent event) 
	{
		// Input reaches only the hint overlay; without it every event returns false.
		if (touchHandler != null) 
			return touchHandler.onTouch(event);
		return false;
	}

	public void postCellUpdate(long itemId)
	{
		// Queued only once both scene and renderer exist.
		if (scene != null && renderer != null)
		{
			scene.addTask(new Base9CellsRunCallback(this));
			// 发送消息
			renderer.requestRender();
		}
	}
    
	/**
	 * Runs pendingTask (the unlock zoom) on the UI thread after the given delay.
	 */
	public void refreshAfter(long delay)
	{
		uiHandler.postDelayed(pendingTask, delay);
	}

	/**
	 * An app was brought to the front from outside the launcher. getCellLayout().findItemByName
	 * has already cleared its new-app flag in memory; here it is saved and the cell redrawn.
	 */
	public void onTaskResumed(CellView cell)
	{
		// Layout and render are redone only when setItemFlag reports success for a cell with info.
		if (cell.getInfo() != null && LauncherModel.setItemFlag(this, cell.getInfo().itemId, false))
		{
			cell.updateLayout();
			renderer.requestRender();
		}
	}

	/**
	 * First start only: the hint overlay draws over the desktop, and each touch steps it on.
	 */
	void showHints()
	{
		touchHandler = new WorkspaceScene(this, scene);
		// The overlay is sized to the scene's view and starts at hint step 0.
		touchHandler.resize((int) scene.getViewWidth(), (int) scene.getViewHeight());
		setHintStep(0);
	}

	public void setHintStep(int delta)
	{
		if(this.touchHandler != null)
		{
			this.touchHandler.setHintStep(delta);
		}
	}
	
    /**
     * Each distance step is scaled by minJitter plus a random 0 to jitterRange - 1, that is 60 to
     * 69.
     */
    private final int minJitter = 60;
    private final int jitterRange = 10;

    /**
     * 计算起始坐标到目标坐标的距离
     */
    private int[][] distances = null;
    private final Random random = new Random();
    /**
     * Returns a random factor of 60 to 69 times the grid distance of cell (clusterX, clusterY).
     * The first call builds the table around (cols / 2, 0) and replaces the arguments with that
     * origin, so it returns 0; later calls ignore cols and rows. With origin (2, 0), cell (0, 3)
     * has distance 3, giving 180 to 207.
     */
    final int pickRandom(int cols, int rows, int clusterX, int clusterY)
    {
    	if(distances == null)
    	{
    		// 计算各坐标到起始点的距离
        	fillDistances(new Point(cols / 2, 0), cols, rows);
        	
        	clusterX = cols / 2;
    		clusterY = 0;
    	}
		
		// clusterY -1 selects the last row of the table, whose height is rows + 1.
		if (clusterY == -1) 
		{
		    clusterY = distances[0].length - 1;
		}
		
		// Reseeded from nanoTime on every call.
		random.setSeed(System.nanoTime());
		
		return (minJitter + random.nextInt(jitterRange))
				* distances[clusterX][clusterY];
    }

    private void fillDistances(Point cluster, int cols, int rows) 
    {
    	// A y of -1 puts the origin on the extra row, index rows.
    	boolean toBottom = cluster.y == -1;

		int start = cluster.x;
		int end = !toBottom ? cluster.y : rows;

		// The table is allocated once, cols by rows + 1, and kept.
		if (distances == null)
    		distances = new int[cols][rows + 1];
		
		distances[start][end] = 0;

		for (int y = 0; y < rows + 1; y++) 
		{
		    for (int x = 0; x < cols; x++) 
		    {
		    	if (x == start && y == end) 
		    		continue;
		
		        int ax = Math.abs(start - x);
		        int ay = Math.abs(end - y);
		        // The larger of the two offsets counts, so a diagonal neighbour is 1 away; from
		        // origin (2, 0), cell (0, 3) gets max(2, 3) = 3.
		        distances[x][y] = Math.max(ax, ay);
		    }
		}
    }

}
