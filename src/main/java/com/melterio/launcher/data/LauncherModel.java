/*
 * Keeps the launcher's item store: a provider table of app and shortcut items plus a table of page
 * rows, mirrored in memory by the static itemsById map keyed by row id. loadWorkspace clears the
 * map, reads stored rows into it, places launcher activities not yet stored after the last
 * occupied cell, then arrangeItems closes gaps in cell and page indices and writes the changes
 * back. rebuildWorkspace instead wipes both tables and lays the launcher activities out afresh.
 * Package broadcasts become tasks that run on one background HandlerThread, or wait in
 * pendingPackageTasks until runPendingPackageTasks flushes them. getInstance creates the single
 * model, and release tears its shared state down.
 */
package com.melterio.launcher.data;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Pair;

import com.welrovan.workspace.DataListener;
import com.welrovan.workspace.LauncherUtils;
import com.melterio.log.Log2;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.launcher.LauncherApplication;
import com.melterio.launcher.theme.ThemeManager;
import com.melterio.launcher.theme2.IconHandler;
import com.melterio.util.DeviceMonitor;
import com.melterio.util.PerfTrace;
import com.melterio.util.PhoneEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves both as the receiver for package added, removed and changed broadcasts and as the
 * PhoneEventListener that DeviceMonitor calls back. Each of these events ends up as work posted to
 * workerHandler, either straight away or after a 500 ms delay.
 */
public class LauncherModel extends BroadcastReceiver implements PhoneEventListener {
	public DeviceMonitor deviceMonitor;
	boolean initialized = true;
	boolean localeChanged = true;

	/**
	 * loadGridSize sets this to the row count plus the column count, that is their sum and not
	 * their product. The per-page capacity is kept separately in cellsPerPage.
	 */
	public int cellCount = 0;

	public int pageIndexBase = 0;
	public int cellIndexBase = 0;
	/**
	 * Written by scheduleScreenSwitch on every call. requestFullReload stores -1 here. The field
	 * is overwritten each time, so when several calls fall inside one 500 ms window, the last
	 * caller's value is the one left.
	 */
	public int pendingScreen = -1;

	/**
	 * Filled by loadGridSize from DeviceMonitor. The placement code in this class reads
	 * LayoutConfig.cellsPerPage rather than this field.
	 */
	public int cellsPerPage = 0;

	/**
	 * Set by arrangeItems to the number of distinct page indices among the items. The dock page -1
	 * is not counted.
	 */
	private static int pageCount;
	/**
	 * Static, so setDataObserver on any instance replaces it for all callers. It is notified by
	 * refreshLocalizedTitles and set to null by release.
	 */
	static DataListener dataObserver;
	private static LauncherModel instance;
	static LauncherApplication application;
	private static boolean loaded = false;
	private static Intent pendingIntent = null;

	/**
	 * Kept as fields so that scheduleReload and scheduleScreenSwitch can remove an instance that
	 * is already posted before reposting it. A burst of events therefore produces one run, 500 ms
	 * after the last event.
	 */
	Runnable reloadTask = new MessageCountBroadcaster(this);
	Runnable screenSwitchTask = new MessageBroadcastTask(this);

	public static Handler getWorkerHandler() {
		return workerHandler;
	}

	/**
	 * itemComparator orders the AppInfo array that rebuildWorkspace builds before it fills
	 * itemsById. resolveComparator orders the launcher activities before collectAppValues assigns
	 * their positions.
	 */
	private static final Comparator itemComparator = new ItemPositionComparator();
	private static final Comparator resolveComparator = new ResolveInfoComparator();
	/**
	 * In-memory mirror of the item table, keyed by the Long row id. Being a ConcurrentHashMap, it
	 * can be iterated while other code adds or removes entries without
	 * ConcurrentModificationException.
	 */
	public static final ConcurrentHashMap itemsById = new ConcurrentHashMap();
	private static final HandlerThread workerThread = new HandlerThread(
			"launcher-update-package");
	/**
	 * Package tasks held back while LauncherApplication.isRunning() is true.
	 * runPendingPackageTasks posts them to the worker in the order they were added, and the
	 * constructor empties the list.
	 */
	static final ArrayList pendingPackageTasks;
	private static final Handler workerHandler;
	public static String lastRegion;
	public static String lastLocale;

	static {
		// The thread has to be started before getLooper is called, because HandlerThread.getLooper
		// returns null for a thread that is not yet alive.
		workerThread.start();
		pendingPackageTasks = new ArrayList();
		workerHandler = new UpdateHandler(workerThread.getLooper());// 主线程中产生一个UpdateHandler，但是此Handler在另外一个线程中运行
		lastLocale = null;
		lastRegion = null;
	}

	/**
	 * Inserts one page row and returns its new _id. The id is parsed from the last path segment of
	 * the Uri the provider returns, so that segment must be numeric.
	 */
	public static int insertRow(Context context, ContentValues contentValues) {
		return Integer
				.parseInt(context
						.getContentResolver()
						.insert(LauncherProvider.pageInfosUri, contentValues)
						.getLastPathSegment());
	}

	
	/**
	 * Returns the row count the provider reports. The list must hold only ContentValues, or
	 * toArray throws ArrayStoreException.
	 */
	public static int bulkInsertRows(Context context, List list) {
		ContentValues[] contentValues = new ContentValues[list.size()];
		list.toArray(contentValues);
		return context.getContentResolver().bulkInsert(
				LauncherProvider.pageInfosUri, contentValues);
	}

    /**
     * Deletes the page row whose _id equals rowId. The id is written as a quoted literal into the
     * where clause, and no selection arguments are used.
     */
    public static void deleteRow(Context context, int rowId) {
        ContentResolver contentResolver =
                context.getContentResolver();
        String where = "_id ='" + rowId + "'";
        contentResolver.delete(LauncherProvider.pageInfosUri, where, null);
    }
    
	public static void updateRow(Context context, int rowId, ContentValues contentValues) {
		context.getContentResolver()
				.update(LauncherProvider.pageInfosUri, contentValues, "_id ='" + rowId + "'", null);
	}

	
	/**
	 * Runs the delete task directly on the calling thread instead of posting it to workerHandler,
	 * so the row is gone when this returns.
	 */
	public static void deleteRowById(Context context, long id) {
		new RowDeleteTask(context.getContentResolver(), id).run();
	}

	
	/**
	 * While LauncherApplication.isRunning() is true, the removal is queued. Before it is queued,
	 * any waiting task for the same package is dropped if its index is 1 (from addApp2) or 2 (from
	 * updatePackageApps), because the removal makes it obsolete. Otherwise the removal is posted
	 * straight to the worker thread.
	 */
	public static void removePackageItems(Context context, String packageName) {
		Runnable runnable = new PackageRemoveTask(3, packageName,
				context.getContentResolver(), packageName);
		if (LauncherApplication.isRunning()) {
			Log.d("LauncherModel",
					"removeItemInfoFromDatabase() isLoading, post pending.");
			// The loop walks backward so that remove(index) only shifts elements that have already
			// been checked.
			for (int index = pendingPackageTasks.size() - 1; index >= 0; index--) {
				Runnable pendingTask = (Runnable) pendingPackageTasks.get(index);
				if (pendingTask instanceof BaseTask) {
					BaseTask basePackageTask = (BaseTask) pendingTask;
					if ((basePackageTask.index == 1 || basePackageTask
							.index == 2)
							&& packageName
									.equals(basePackageTask.name))
						pendingPackageTasks.remove(index);
				}
			}
			pendingPackageTasks.add(runnable);
		} else {
			Log.d("LauncherModel",
					"removeItemInfoFromDatabase() isLoading, post mWorker.");
			workerHandler.post(runnable);
		}
	}

	
	/**
	 * Runs the position update on the calling thread; nothing is posted or queued.
	 */
	public static void updateCellPosition(Context context, long id, int pageIndex, int cellIndex) {
		Runnable runnable = new CellPositionUpdater(pageIndex, cellIndex,
				context.getContentResolver(), id);
		runnable.run();
	}

	
	public static void updateItemTitleIcon(Context context, long id,
			CharSequence title, byte icon[]) {
		new UpdateLabelTask(title, icon,
				context.getContentResolver(), id).run();
	}

	
	/**
	 * run() is called directly, so the work happens on the calling thread before this method
	 * returns.
	 */
	public static void clearDatabase(Context context) {
		new ModelSaveThread(context).run();
	}

	

	/**
	 * Returns the new row id taken from the insert Uri. itemsById is not touched here;
	 * placeNewApps puts the item into the map itself, using this id.
	 */
	public static long addItemToDatabase(Context context,
			ItemInfo itemInfo) {
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = toContentValues(itemInfo);
		long id = Long.parseLong(resolver.insert(
				LauncherProvider.itemInfosUri, values)
				.getLastPathSegment());

		return id;
	}

	/**
	 * Each launcher activity of the package becomes its own AddAppTask. A package with no launcher
	 * activity adds nothing.
	 */
	public static void addPackageApps(Context context, String packageName) {
		List list = queryPackageActivities(context, packageName);
		if (list.size() > 0) {
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				ResolveInfo resolveinfo = (ResolveInfo) iterator.next();
				addApp2(context, resolveinfo);
			}

		}
	}

	/**
	 * Synchronized on the class so that concurrent adds append to pendingPackageTasks one at a
	 * time. Unlike removePackageItems, it does not drop earlier queued tasks for the same package.
	 */
	private static synchronized void addApp2(Context context, ResolveInfo resolveInfo) {
		Runnable task = new AddAppTask(1,
				resolveInfo.activityInfo.packageName, context, resolveInfo);
		if (LauncherApplication.isRunning()) {
			Log.d("LauncherModel", "addApp() isLoading, post pending.");
			pendingPackageTasks.add(task);
		} else {
			Log.d("LauncherModel", "addApp() isLoading, post mWorker.");
			workerHandler.post(task);
		}
	}

	/**
	 * If LauncherApplication is still running, it posts a ModelTask built on this model to run 500
	 * ms later and leaves the queue as it is. Otherwise it hands every queued task to the worker
	 * thread.
	 */
	public void runPendingPackageTasks() {
		Log.d("LauncherModel", "handlePendingPackageTask()");
		if (pendingPackageTasks.isEmpty()) {
			Log.d("LauncherModel",
					"handlePendingPackageTask() sPendingPackageRunnables empty.");
			return;
		}
		if (LauncherApplication.isRunning()) {
			ModelTask launcherModelTask = new ModelTask(this);
			workerHandler.postDelayed(launcherModelTask, 500L);
			Log.d("LauncherModel",
					"handlePendingPackageTask() isLoading, run later.");
		} else {
			Log.d("LauncherModel", "handlePendingPackageTask() run list.");
			// Each pass takes the head element, posts it, removes it through the iterator and then
			// asks for a fresh iterator. Tasks are therefore posted head first, in the order they
			// were queued, until the list is empty.
			Iterator iterator = pendingPackageTasks.iterator();
			for (; iterator.hasNext(); iterator = pendingPackageTasks
					.iterator()) {
				Runnable task = (Runnable) iterator.next();
				workerHandler.post(task);
				iterator.remove();
			}

			pendingPackageTasks.clear();
		}
	}

	/**
	 * Builds the row for an insert. No _id is put, so the provider assigns a new one. itemType 0
	 * is read as AppInfo and 1 as ShortcutInfo; any other type gets only the shared columns. The
	 * package and component columns are written only for apps.
	 */
	static ContentValues toContentValues(ItemInfo itemInfo) {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("itemType", Integer.valueOf(itemInfo.itemType));
		contentvalues.put("area", Integer.valueOf(itemInfo.area));
		contentvalues.put("pageIndex", Integer.valueOf(itemInfo.pageIndex));
		contentvalues.put("cellIndex", Integer.valueOf(itemInfo.cellIndex));
		// screenId is stored as a decimal string in the lastActivateTime column, and spanFlags
		// goes into messagesNumber. fromContentValues and readItemFromCursor read these columns
		// back into the same two fields.
		contentvalues.put("lastActivateTime", Long.toString(itemInfo.screenId));
		contentvalues.put("messagesNumber", Integer.valueOf(itemInfo.spanFlags));
		switch (itemInfo.itemType) {
		case 0:
			AppInfo appInfo = (AppInfo) itemInfo;
			contentvalues.put("title", appInfo.title.toString());
			contentvalues.put("icon", appInfo.icon);
			contentvalues.put("packageName", appInfo.packageName);
			contentvalues.put("componentName", appInfo.componentName);
			// The selected state is stored as 1 or 0 and read back as selected only when the value
			// is exactly 1.
			contentvalues.put("newlyInstalled",
					Integer.valueOf(appInfo.getSelected() ? 1 : 0));
			break;

		case 1:
			ShortcutInfo shortcutInfo = (ShortcutInfo) itemInfo;
			contentvalues.put("title", shortcutInfo.title.toString());
			contentvalues.put("icon", shortcutInfo.icon);
			contentvalues.put("iconori", shortcutInfo.iconOri);
			// Stored as toUri(0) of the shortcut's own intent, which intent2 carries as the
			// "shortcut_intent" extra; shortcutExists must match this exact form.
			contentvalues.put("intent", shortcutInfo.intent2
					.getStringExtra("shortcut_intent"));
			break;

		default:
			break;
		}
		return contentvalues;
	}

	
	/**
	 * Inverse of toContentValues, for values that also carry _id. The _id, area, pageIndex,
	 * cellIndex, lastActivateTime and messagesNumber getters are unboxed directly, so those keys
	 * must be present. Only newlyInstalled may be absent, and then the selected state is left
	 * unchanged. An unknown itemType returns null.
	 */
	public static ItemInfo fromContentValues(ContentValues contentvalues) {
		ShortcutInfo shortcutInfo;
		switch (contentvalues.getAsInteger("itemType").byteValue()) {
		case 0:
			AppInfo appInfo = new AppInfo();
			appInfo.title = contentvalues.getAsString("title");
			appInfo.packageName = contentvalues.getAsString("packageName");
			appInfo.componentName = contentvalues.getAsString("componentName");
			appInfo.icon = contentvalues.getAsByteArray("icon");
			appInfo.itemId = contentvalues.getAsLong("_id").longValue();
			appInfo.area = contentvalues.getAsInteger("area").byteValue();
			appInfo.pageIndex = contentvalues.getAsInteger("pageIndex")
					.intValue();
			appInfo.cellIndex = contentvalues.getAsInteger("cellIndex")
					.intValue();
			appInfo.screenId = contentvalues.getAsLong("lastActivateTime")
					.longValue();
			appInfo.spanFlags = contentvalues.getAsInteger("messagesNumber")
					.intValue();
			Integer integer = contentvalues.getAsInteger("newlyInstalled");
			if (integer != null)
				appInfo.setSelected(integer.intValue() == 1);
			return appInfo;

		case 1:
			shortcutInfo = new ShortcutInfo();
			shortcutInfo.title = contentvalues.getAsString("title");
			// The stored intent string is wrapped back as the shortcut_intent extra of a fresh
			// Intent, matching how toContentValues took it out of intent2.
			Intent intent = new Intent();
			intent.putExtra("shortcut_intent",
					contentvalues.getAsString("intent"));
			shortcutInfo.intent2 = intent;
			shortcutInfo.packageName = contentvalues.getAsString("packageName");
			shortcutInfo.componentName = contentvalues
					.getAsString("componentName");
			shortcutInfo.icon = contentvalues.getAsByteArray("icon");
			shortcutInfo.iconOri = contentvalues.getAsByteArray("iconori");
			shortcutInfo.itemId = contentvalues.getAsLong("_id").longValue();
			shortcutInfo.area = contentvalues.getAsInteger("area").byteValue();
			shortcutInfo.pageIndex = contentvalues.getAsInteger("pageIndex")
					.intValue();
			shortcutInfo.cellIndex = contentvalues.getAsInteger("cellIndex")
					.intValue();
			shortcutInfo.screenId = contentvalues.getAsLong("lastActivateTime")
					.longValue();
			shortcutInfo.spanFlags = contentvalues
					.getAsInteger("messagesNumber").intValue();
			return shortcutInfo;

		default:
			return null;
		}
	}

	public static void removePackage(Context context, String packageName) {
		removePackageItems(context, packageName);
	}

	/**
	 * The package's launcher activities are queried now, on the calling thread, and the task
	 * receives that list. Unlike removals, queued tasks for the same package are left in place.
	 */
	public static void updatePackageApps(Context context, String packageName) {
		List list = queryPackageActivities(context, packageName);
		Runnable runnable = new PackageUpdateTask(2, packageName, context,
				packageName, list);
		if (LauncherApplication.isRunning()) {
			Log.d("LauncherModel",
					"updateAppPackage() isLoading, post pending.");
			pendingPackageTasks.add(runnable);
		} else {
			Log.d("LauncherModel",
					"updateAppPackage() isLoading, post mWorker.");
			workerHandler.post(runnable);
		}
	}

	

	/**
	 * Returns the cell after the last workspace item, found by sorting area -100 rows by
	 * pageIndex, then cellIndex, both descending. Gaps earlier in the layout are not reused. With
	 * 16 cells per page, a last item at (2,7) gives (2,8). A last item at (2,15) inserts a page
	 * row for page 3 and gives (3,0). No rows, or a null cursor, gives (0,0).
	 */
	static Pair findNextFreeCell(Context context) {
		Cursor cursor = context.getContentResolver().query(
				LauncherProvider.itemInfosUri,
				new String[] { "pageIndex", "cellIndex" },
				"area='" + String.valueOf(-100) + "'", null,
				"pageIndex DESC," + "cellIndex" + " DESC");
		int pageIndex = 0;
		int cellIndex = 0;
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					pageIndex = cursor.getInt(cursor
							.getColumnIndex("pageIndex"));
					cellIndex = cursor.getInt(cursor
							.getColumnIndex("cellIndex"));
					if (cellIndex == LayoutConfig.cellsPerPage - 1) {
						pageIndex++;
						ContentValues contentValues = new ContentValues();
						contentValues
								.put("pageIndex", Integer.valueOf(pageIndex));
						contentValues.put("pageTitle",
								context.getResources().getString(
										2131427383));
						contentValues.put("status", Integer.valueOf(0));
						contentValues.put("containment", Integer.valueOf(0));
						insertRow(context, contentValues);
						cellIndex = 0;
					} else {
						cellIndex++;
					}
				} else {
					cellIndex = 0;
				}
			} finally {
				cursor.close();
			}
		} else {
			cellIndex = 0;
		}
		Pair pair = new Pair(pageIndex, cellIndex);
		return pair;
	}

	/**
	 * Empties both provider tables and the in-memory map, so nothing remains to be matched by
	 * containsComponent or arrangeItems afterwards.
	 */
	public void deleteAllItems(Context context) {
		context.getContentResolver().delete(
				LauncherProvider.itemInfosUri, null, null);
		context.getContentResolver().delete(
				LauncherProvider.pageInfosUri, null, null);
		clearItemMap();
	}

	public void clearItemMap() {
		itemsById.clear();
	}

	/**
	 * Lists the MAIN/LAUNCHER activities of all installed packages. The list is used both for full
	 * rebuilds and for finding apps that have no item yet.
	 */
	private static ArrayList queryLauncherActivities(Context context) {
		PackageManager packagemanager = context.getPackageManager();
		Intent intent = new Intent("android.intent.action.MAIN", null);
		intent.addCategory("android.intent.category.LAUNCHER");
		return (ArrayList) packagemanager.queryIntentActivities(intent, 0);
	}

	static List queryPackageActivities(Context context, String packageName) {
		PackageManager packagemanager = context.getPackageManager();
		Intent intent = new Intent("android.intent.action.MAIN", null);
		intent.addCategory("android.intent.category.LAUNCHER");
		intent.setPackage(packageName);
		List list = packagemanager.queryIntentActivities(intent, 0);
		// A null result is replaced by an empty list so callers can iterate without a null check.
		if (list == null)
			list = new ArrayList();
		return (List) list;
	}

	/**
	 * Scans every item for one whose package and component match and whose stored count differs.
	 * If several match, the last one the iteration reaches wins. Only the in-memory spanFlags of
	 * that item changes; nothing is written to the provider. Returns null when nothing matched or
	 * the count was already equal.
	 */
	public static ItemInfo updateMessagesNumber(String packageName,
			String componentName, int messagesNumber) {
		if (itemsById == null)
			return null;
		Iterator iterator = itemsById.entrySet().iterator();
		long id = -1L;
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			ItemInfo itemInfo = (ItemInfo) entry.getValue();
			int idmessages;
			String pkgName;
			String compoName;
			if (itemInfo.itemType == 0) {
				idmessages = ((AppInfo) itemInfo).spanFlags;
				pkgName = ((AppInfo) itemInfo).packageName;
				compoName = ((AppInfo) itemInfo).componentName;
			} else {
				idmessages = ((ShortcutInfo) itemInfo).spanFlags;
				pkgName = ((ShortcutInfo) itemInfo).packageName;
				compoName = ((ShortcutInfo) itemInfo).componentName;
			}

			// When no component is given, the package's launcher activity is resolved. Once that
			// succeeds, componentName is no longer null, so later iterations skip the lookup.
			if (packageName != null && componentName == null) {
				android.content.pm.PackageManager pm = application
						.getPackageManager();
				Intent intent = new Intent("android.intent.action.MAIN");
				intent.addCategory("android.intent.category.LAUNCHER");
				intent.setPackage(packageName);
				ResolveInfo resolveinfo = pm
						.resolveActivity(intent, 0);
				if (resolveinfo != null)
					componentName = resolveinfo.activityInfo.name;
			}

			if (packageName.equals(pkgName)
					&& componentName.equals(compoName)
					&& messagesNumber != idmessages) {
				id = ((Long) entry.getKey()).longValue();
			}
		}
		if (id > 0L) {
			ItemInfo itemInfo = (ItemInfo) itemsById.get(id);
			if (itemInfo.itemType == 0)
				((AppInfo) itemInfo).spanFlags = messagesNumber;
			else
				((ShortcutInfo) itemInfo).spanFlags = messagesNumber;
			return itemInfo;
		}

		return null;
	}

	public static boolean isLoaded() {
		return loaded;
	}

	public static void setLoaded(boolean flag) {
		loaded = flag;
	}

	/**
	 * Writes the static field, so the listener is shared by every instance and also seen by the
	 * static refreshLocalizedTitles.
	 */
	public void setDataObserver(DataListener dataObserver) {
		this.dataObserver = dataObserver;

	}

	public static DataListener getDataObserver() {
		return dataObserver;
	}

	/**
	 * Runs the flag update on the calling thread and reports false if it throws any Exception,
	 * instead of letting the exception reach the caller.
	 */
	public static boolean setItemFlag(Context context, long id, boolean flag) {
		ContentResolver contentResolver = context.getContentResolver();
		Runnable task = new InstalledFlagUpdater(flag, contentResolver, id);
		boolean success = true;
		try {
			task.run();
		} catch (Exception exception) {
			success = false;
		}
		return success;
	}

	/**
	 * Fills ArrayListContentValues with one row per launcher activity and pageTitles with one
	 * title per workspace page. The first sps entries, taken from AppOrderHelper's final list and
	 * moved to the front, go to the dock. The rest fill workspace pages in list order. Returns the
	 * number of cells used on the last page and the page count. With 16 cells per page, no dock
	 * apps and 20 apps of one group, it returns [4, 2].
	 */
	private int[] collectAppValues(Context context, ArrayList ArrayListContentValues, List ResolveInfoList, ArrayList pageTitles) {
		ArrayList specilaPosAppList = AppOrderHelper.takeFinalList();
		int sps = 0;

		if (specilaPosAppList != null) {
			sps = specilaPosAppList.size();
            ResolveInfoList.removeAll(specilaPosAppList);
            ResolveInfoList.addAll(0, specilaPosAppList);
        }


		int currCellIndex = 0;
		int currPageIndex = 0;
		PackageManager pm = context.getPackageManager();
		ResolveInfo belowApp = null;
		for (int i = 0; i < ResolveInfoList.size(); i++) {
			ResolveInfo app = (ResolveInfo) ResolveInfoList.get(i);

			// The launcher's own activity gets no row, but it still becomes belowApp, so the next
			// app's group is compared with it.
			if (context.getApplicationInfo().packageName.equals(app.activityInfo.packageName)) {
				belowApp = app;
				continue;
			}

			ContentValues contentValues = new ContentValues();

			contentValues.put("packageName", app.activityInfo.packageName);
			contentValues.put("componentName", app.activityInfo.name);
			contentValues.put("itemType", (byte) 0);
			contentValues.put("lastActivateTime", System.currentTimeMillis());
			contentValues.put("messagesNumber", 0);
            byte[] iconbyte = LauncherUtils.softRefToBytes(((IconHandler) ThemeManager.getInstance().getHandler().findHandler(
                    "IconUI")).loadSoftIcon(context, (ResolveInfo) app, pm,null));
			contentValues.put("icon", iconbyte);
            contentValues.put("title", ((ResolveInfo) app).loadLabel(pm).toString());

			// Dock apps (area -101) all sit on page -1, and their cellIndex is their position in
			// the reordered list.
			if (i < sps) {
                contentValues.put("area", (byte)-101);
                contentValues.put("pageIndex", -1);
                contentValues.put("cellIndex", i);
                Log2.log(0,
                        "Id: " + i
                                + " rsvInfo:"+((ResolveInfo) app).activityInfo.packageName
                                +" activity:"+((ResolveInfo) app).activityInfo.name
                                +" sid: "+((ResolveInfo) app).specificIndex
                                +" pageIndex: " + -1
                                + " cellIndex:" + i);
            } else {
				// A new page starts when the current one is full or when the group (specificIndex)
				// changes. A previous app whose group is 12 never forces a break. With 16 cells
				// per page, the 17th app of one group lands at page 1, cell 0.
				if (currCellIndex == LayoutConfig.cellsPerPage
						|| (belowApp != null
						&& belowApp.specificIndex != 12
						&& belowApp.specificIndex != ((ResolveInfo) app).specificIndex)) {
					// The title of page 0 is added only at the first break, using the group of the
					// app before the break. The new page's title follows it, so titles stay
					// aligned with page numbers.
					if (currPageIndex == 0) {
						pageTitles.add(AppOrderHelper.getPageTitle(context, belowApp.specificIndex));
					}
					currPageIndex++;
					pageTitles.add(AppOrderHelper.getPageTitle(context, ((ResolveInfo) app).specificIndex));
					currCellIndex = 0;
				}

				contentValues.put("area", (byte)-100);
				contentValues.put("pageIndex", currPageIndex);
				contentValues.put("cellIndex", currCellIndex);

				Log2.log(0,
						"Id: " + i
								+ " rsvInfo:"+((ResolveInfo) app).activityInfo.packageName
								+" activity:"+((ResolveInfo) app).activityInfo.name
								+" sid: "+((ResolveInfo) app).specificIndex
								+" pageIndex: " + currPageIndex
								+ " cellIndex:" + currCellIndex);
				currCellIndex++;
			}

			ArrayListContentValues.add(contentValues);
			belowApp = (ResolveInfo) app;
		}

		// Without any page break the first page never got its title above.
		if (pageTitles.isEmpty() && belowApp != null) {
			pageTitles.add(AppOrderHelper.getPageTitle(context, belowApp.specificIndex));
		}

		// currPageIndex is zero-based, so adding 1 turns it into a page count for the caller.
		int[] result = new int[2];
		result[0] = currCellIndex;
		result[1] = currPageIndex + 1;
		return result;
	}

	/**
	 * -1 is stored as the pending screen for the switch task, the same debounced path
	 * scheduleScreenSwitch uses.
	 */
	public void requestFullReload(Context context) {
        scheduleScreenSwitch(context, -1);
    }

	/**
	 * Removing the pending run first restarts the 500 ms delay, so several calls in quick
	 * succession produce a single reload.
	 */
	public void scheduleReload(Context context) {
		workerHandler.removeCallbacks(reloadTask);
		workerHandler.postDelayed(reloadTask, 500L);
	}

	public void scheduleScreenSwitch(Context context, int s) {
		workerHandler.removeCallbacks(screenSwitchTask);
		workerHandler.postDelayed(screenSwitchTask, 500L);
		pendingScreen = s;
	}

	private void loadGridSize(LauncherApplication application) {
		cellCount = DeviceMonitor.getRowCount(application)
				+ DeviceMonitor.getColumnCount(application);
		cellsPerPage = DeviceMonitor.getCellsPerPage(application);
	}

	/**
	 * Starts DeviceMonitor with this model as its listener, then registers for package broadcasts.
	 * The package data scheme is needed because these broadcasts carry a package: Uri, and a
	 * filter without a matching scheme would not receive them.
	 */
	private void registerPackageReceiver(Context context) {
		deviceMonitor = new DeviceMonitor(context);
		deviceMonitor.setListener(this);
		deviceMonitor.start();
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("android.intent.action.PACKAGE_ADDED");
		intentfilter.addAction("android.intent.action.PACKAGE_REMOVED");
		intentfilter.addAction("android.intent.action.PACKAGE_CHANGED");
		intentfilter.addDataScheme("package");
		context.registerReceiver(this, intentfilter);
	}

	/**
	 * True as soon as any item has the same package and component. Every item whose itemType is
	 * not 0 is read as a ShortcutInfo.
	 */
	private static boolean containsComponent(ConcurrentHashMap map,
			String packageName, String componentName) {
		Iterator iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			ItemInfo itemInfo = (ItemInfo) entry.getValue();
			if (itemInfo.itemType == 0) {
				if (packageName.equals(((AppInfo) itemInfo).packageName)
						&& componentName
								.equals(((AppInfo) itemInfo).componentName))
					return true;
			} else if (packageName.equals(((ShortcutInfo) itemInfo).packageName)
					&& componentName
							.equals(((ShortcutInfo) itemInfo).componentName))
				return true;
		}

		return false;
	}

	/**
	 * A shortcut exists only if a row has the same title and exactly the string intent.toUri(0) in
	 * its intent column. A null cursor counts as not existing.
	 */
	public static boolean shortcutExists(Context context, Intent intent, String title) {
		Cursor cursor = context.getContentResolver().query(
				LauncherProvider.itemInfosUri,
				new String[] { "title", "intent" }, "title=? and intent=?",
				new String[] { title, intent.toUri(0) }, null);
		boolean exists = false;
		if (cursor != null) {
			try {
				exists = cursor.moveToFirst();
			} finally {
				cursor.close();
			}
		}
		return exists;
	}

	/**
	 * Reads fixed column positions: 0 _id, 1 intent, 2 itemType, 3 area, 4 pageIndex, 5 cellIndex,
	 * 6 title, 7 icon, 8 iconori, 9 lastActivateTime, 10 messagesNumber, 11 newlyInstalled, 12
	 * packageName, 13 componentName. The cursor must therefore come from a query with those
	 * columns in that order. itemType values other than 0 or 1 return null.
	 */
	public static ItemInfo readItemFromCursor(Cursor cursor) {
		ItemInfo itemInfo = null;
		switch ((byte) cursor.getInt(2)) {
		case 0: {
			String title = cursor.getString(6);
			String pkgName = cursor.getString(12);
			String compnoteName = cursor.getString(13);
			byte[] icon = cursor.getBlob(7);
			long itemId = cursor.getLong(0);
			byte area = (byte) cursor.getInt(3);
			int pageIndex = cursor.getInt(4);
			int cellIndex = cursor.getInt(5);
			long lastActivateTime = cursor.getLong(9);
			int messagesNumber = cursor.getInt(10);
			int newlyInstalled = cursor.getInt(11);

			AppInfo appInfo = new AppInfo();
			appInfo.title = title;
			appInfo.packageName = pkgName;
			appInfo.componentName = compnoteName;
			appInfo.icon = icon;
			appInfo.itemId = itemId;
			appInfo.area = area;
			appInfo.pageIndex = pageIndex;
			appInfo.cellIndex = cellIndex;
			appInfo.screenId = lastActivateTime;
			appInfo.spanFlags = messagesNumber;
			appInfo.setSelected(newlyInstalled == 1);
			itemInfo = appInfo;
			break;
		}

		case 1: {
			String title = cursor.getString(6);
			String shortCutItent = cursor.getString(1);
			String pkgName = cursor.getString(12);
			String compnoteName = cursor.getString(13);
			byte[] icon = cursor.getBlob(7);
			byte[] iconOri = cursor.getBlob(8);
			long itemId = cursor.getLong(0);
			byte area = (byte) cursor.getInt(3);
			int pageIndex = cursor.getInt(4);
			int cellIndex = cursor.getInt(5);
			long lastActivateTime = cursor.getLong(9);
			int messagesNumber = cursor.getInt(10);

			ShortcutInfo shortcutInfo = new ShortcutInfo();
			shortcutInfo.title = title;

			Intent intent = new Intent();
			intent.putExtra("shortcut_intent", shortCutItent);
			shortcutInfo.intent2 = intent;

			shortcutInfo.packageName = pkgName;
			shortcutInfo.componentName = compnoteName;
			shortcutInfo.icon = icon;
			shortcutInfo.iconOri = iconOri;
			shortcutInfo.itemId = itemId;
			shortcutInfo.area = area;
			shortcutInfo.pageIndex = pageIndex;
			shortcutInfo.cellIndex = cellIndex;
			shortcutInfo.screenId = lastActivateTime;
			shortcutInfo.spanFlags = messagesNumber;
			itemInfo = shortcutInfo;
			break;
		}
		}
		return itemInfo;
	}

	/**
	 * Loads rows in area, page and cell order into itemsById, replacing any entry with the same
	 * id. Rows that fail isPositioned (negative cellIndex) are collected and deleted, not loaded.
	 */
	public static void loadItemsFromDatabase(Context context) {
		ArrayList idsTodelete;
		Cursor cursor = context.getContentResolver().query(
				LauncherProvider.itemInfosUri, null, null, null,
				"area ASC, pageIndex ASC, cellIndex ASC");
		if (cursor == null)
			return;

		idsTodelete = null;
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				ItemInfo itemInfo = readItemFromCursor(cursor);
				if (!isPositioned(itemInfo)) {
					if (idsTodelete == null)
						idsTodelete = new ArrayList();
					idsTodelete.add(Long.valueOf(itemInfo.itemId));
				} else {
					itemsById.put(itemInfo.itemId, itemInfo);
				}
			}
		}
		cursor.close();

		// The deletions run only after the cursor is closed, so rows are never removed while the
		// cursor is still iterating over them.
		if (idsTodelete != null && !idsTodelete.isEmpty()) {
			for (Object id : idsTodelete) {
				deleteRowById(context, ((Long) id).longValue());
			}
		}

	}

	/**
	 * For every launcher activity, it reloads the themed icon and the label and writes them to the
	 * rows with that package and component. Rows with no installed activity keep their old values.
	 * It then records the current locale so that refreshLocalizedTitles treats titles as up to
	 * date.
	 */
	public static void refreshIconsAndLabels(Context context) {
		PackageManager pm = context.getPackageManager();
		List li = queryLauncherActivities(context);

		for (Iterator iterator = li.iterator(); iterator.hasNext();) {
			ResolveInfo app = (ResolveInfo) iterator.next();
			String packageName = app.activityInfo.packageName;
			String componentName = app.activityInfo.name;
            byte[] icon = LauncherUtils.softRefToBytes(((IconHandler) ThemeManager.getInstance().getHandler()
                    .findHandler("IconUI")).loadSoftIcon(context, (ResolveInfo) app, pm,null));

			String title = ((ResolveInfo) app).loadLabel(pm).toString();
			ContentValues contentValues = new ContentValues();
			contentValues.put("icon", icon);
			contentValues.put("title", title);

			context.getContentResolver().update(LauncherProvider.itemInfosUri,
					contentValues,
					"packageName =? and componentName =?",
					new String[] { packageName, componentName });
        }

		LauncherConfig.setLocale(context, Locale.getDefault()
				.getDisplayName());
	}

	/**
	 * Gives each launcher activity without an item the next free cell, saves it and adds it to
	 * itemsById. With 16 cells per page and the free cell at (2,14), three new apps go to (2,14),
	 * (2,15) and (3,0), and a row for page 3 is inserted when cell 15 is passed. With only two new
	 * apps, that page 3 row ends up empty and is deleted below.
	 */
	public void placeNewApps(Context context) {

		List newApps = queryLauncherActivities(context);
		int currPageIndex = 0;
		int currCellIndex = 0;
		int newPageId = 0;

		boolean needCalcFreeSpace = true;
		boolean haveNewApps = false;

		for (int i = 0; i < newApps.size(); i++) {
			ResolveInfo resolveInfo = (ResolveInfo) newApps.get(i);
			if (resolveInfo.activityInfo.packageName != null
					&& !containsComponent(itemsById,
							resolveInfo.activityInfo.packageName,
							resolveInfo.activityInfo.name)
					&& !context.getApplicationInfo().packageName
							.equals(resolveInfo.activityInfo.packageName)) {
				haveNewApps = true;

				// the first free cell is looked up once, later apps follow on from it
				if (needCalcFreeSpace) {
					Pair freeCell = findNextFreeCell(context);
					currPageIndex = (Integer) freeCell.first;
					currCellIndex = (Integer) freeCell.second;
					needCalcFreeSpace = false;
				}

				AppInfo appInfo = createAppInfo(context, resolveInfo);
				appInfo.pageIndex = currPageIndex;
				appInfo.cellIndex = currCellIndex;
				long id = appInfo.itemId = addItemToDatabase(context, appInfo);
				itemsById.put(id, appInfo);

				++currCellIndex;
				if (LayoutConfig.cellsPerPage <= currCellIndex) {
					++currPageIndex;
					ContentValues pageValues = new ContentValues();
					pageValues.put("pageIndex", Integer.valueOf(currPageIndex));
					pageValues.put("pageTitle", "");
					pageValues.put("status", Integer.valueOf(0));
					pageValues.put("containment", Integer.valueOf(0));
					newPageId = insertRow(context, pageValues);
					currCellIndex = 0;
				}
			}
		}

		// the page added last stays empty when the new apps filled the previous page exactly
		if (haveNewApps && newPageId != 0 && currCellIndex == 0)
			deleteRow(context, newPageId);
	}

	/**
	 * The order matters. The map is cleared first so no stale item survives. Rows are loaded
	 * before titles are localized, because refreshLocalizedTitles walks itemsById. New apps are
	 * placed after loading, because containsComponent checks the map. arrangeItems then compacts
	 * everything before handler message 1 is sent.
	 */
	public void loadWorkspace(Context context, Handler allAppLoadFinsihhandler) {
		clearItemMap();
        boolean reloadIcons = shouldReloadIcons();
		if (reloadIcons) {
			refreshIconsAndLabels(context);
		}
		loadItemsFromDatabase(context);
		if (!reloadIcons) {
			refreshLocalizedTitles(context);
		}

		// for new apps.
		placeNewApps(context);

        PerfTrace.mark("After load Data from database");
        // arrangeItems casts context to Launcher when it writes its updates, so the context passed
        // in must be the Launcher activity.
        arrangeItems(context);

		allAppLoadFinsihhandler.sendEmptyMessage(1);
	}

	/**
	 * Replaces the whole layout: both tables and the map are cleared, activities are sorted, and
	 * collectAppValues assigns positions. The rows are bulk-inserted, the map is rebuilt from the
	 * inserted values, and then one page row is written per workspace page.
	 */
	public void rebuildWorkspace(Context context, Handler handler) {
		deleteAllItems(context);

		// AppOrderHelper's lists are initialised here, before collectAppValues calls
		// takeFinalList.
		AppOrderHelper.initAppLists();

		// query all apps should be installed in the device.
		ArrayList undefinedOrderAppList = queryLauncherActivities(context);
		Collections.sort(undefinedOrderAppList, resolveComparator);

		for (int i = 0; i < undefinedOrderAppList.size(); ++i) {
            ResolveInfo list = (ResolveInfo) undefinedOrderAppList.get(i);
            Log2.log(0,
                    "Id: "+i
                    +" rsvInfo:"+list.activityInfo.packageName
                    +" activity:"+list.activityInfo.name
                    +" sid: "+list.specificIndex);
        }

		ArrayList ArrayListContentValues = new ArrayList();
		ArrayList pageTitles = new ArrayList();

		int[] counts = collectAppValues(context,
				ArrayListContentValues,
                undefinedOrderAppList,
				pageTitles);

		int currCellIndex = counts[0];
		int currPageIndex = counts[1];
		ContentValues[] contentValues = new ContentValues[ArrayListContentValues
				.size()];
		ArrayListContentValues.toArray(contentValues);

        int count = context.getContentResolver().bulkInsert(
				LauncherProvider.itemInfosUri, contentValues);
		// When the provider reports no inserted rows, the map and page table stay empty, but
		// arrangeItems and the finish message still run.
		if (count > 0) {
            AppInfo[] appInfos =
                    new AppInfo[count];

            for (int i = 0; i < contentValues.length; i++) {
                appInfos[i] = (AppInfo) fromContentValues(contentValues[i]);
            }
            // order appInfos
			Arrays.sort(appInfos, itemComparator);

            for (int i = 0; i < appInfos.length; i++) {
                ItemInfo itemInfo = appInfos[i];
				itemsById.put(Long.valueOf(itemInfo.itemId),
						itemInfo);
			}

            List pageInfos = new ArrayList();
			// Every page except the last is marked as holding cellsPerPage items; the last holds
			// currCellIndex. For counts [4, 2] with 16 cells per page, page 0 gets 16 and page 1
			// gets 4. pageTitles must hold at least currPageIndex entries, which collectAppValues
			// provides.
			for (int j = 0; j < currPageIndex; ++j) {
                ContentValues contentValues1 = new ContentValues();
				contentValues1.put("pageIndex", Integer.valueOf(j));
				contentValues1.put("pageTitle", (String) pageTitles.get(j));
				contentValues1.put("status", Integer.valueOf(0));
				if (j == currPageIndex - 1) {
					contentValues1.put("containment",
							Integer.valueOf(currCellIndex));
				} else {
					contentValues1.put("containment",
							Integer.valueOf(LayoutConfig.cellsPerPage));
				}
				pageInfos.add(contentValues1);
			}
			bulkInsertRows(context, pageInfos);
		}

		arrangeItems(context);
		handler.sendEmptyMessage(1);

	}


	/**
	 * Builds an unsaved workspace app with no itemId yet. The caller sets pageIndex and cellIndex,
	 * then stores the item to obtain its id.
	 */
	public static AppInfo createAppInfo(Context context,
			ResolveInfo resolveInfo) {
		PackageManager packageManager = context.getPackageManager();

		AppInfo appInfo = new AppInfo();
		appInfo.packageName = resolveInfo.activityInfo.packageName;
		appInfo.componentName = resolveInfo.activityInfo.name;
		appInfo.itemType = 0;
		appInfo.screenId = System.currentTimeMillis();
		byte[] iconbyte = LauncherUtils.softRefToBytes(((IconHandler) ThemeManager.getInstance().getHandler()
                .findHandler("IconUI")).loadSoftIcon(context, resolveInfo, packageManager,null));
        appInfo.icon = iconbyte;

		appInfo.title = resolveInfo.loadLabel(packageManager);
		appInfo.area = -100;
		return appInfo;
	}


	/**
	 * Runs only when the stored locale name differs from the display name of the configuration's
	 * locale. Before relabeling, it stores Locale.getDefault()'s display name. Only app items are
	 * relabeled; shortcuts keep their titles. The changed _id and title pairs are written in one
	 * updateItems call, and then the observer is told about the change.
	 */
	public static void refreshLocalizedTitles(Context context) {
		String locale = LauncherConfig.getLocale(context);
		String defaultLocale = context.getResources().getConfiguration().locale
				.getDisplayName();
		if (defaultLocale.equals(locale)) {
			return;
		}

        LauncherConfig.setLocale(context,
                Locale.getDefault().getDisplayName());

		ArrayList updatedTitles = new ArrayList();
		PackageManager pm = context.getPackageManager();
		Iterator iterator = itemsById.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();

			ItemInfo itemInfo = (ItemInfo) entry.getValue();
			if (itemInfo.itemType == 0) {
				AppInfo appInfo = (AppInfo) itemInfo;

				List list = queryPackageActivities(context,
						appInfo.packageName);
				for (Iterator iterator2 = list.iterator(); iterator2.hasNext();) {
					ResolveInfo resolveInfo = (ResolveInfo) iterator2.next();
					if (resolveInfo.activityInfo.name
							.equals(appInfo.componentName)) {
						appInfo.title = resolveInfo.loadLabel(pm);
						ContentValues contentValues = new ContentValues();
						contentValues.put("_id", Long.valueOf(appInfo.itemId));
						contentValues.put("title", appInfo.title.toString());
						updatedTitles.add(contentValues);
						break;
					}
				}
			}
		}
		((LauncherApplication) context.getApplicationContext()).getProvider()
				.updateItems(updatedTitles);
		if (dataObserver != null) {
			dataObserver.onPropertyChanged("locale_change",
					Boolean.valueOf(true));
		}
	}

	
	/**
	 * Groups items by pageIndex into pages sorted in ascending order, each holding its items
	 * sorted by cellIndex. Cells are renumbered from 0 where a page has gaps, and pages are
	 * renumbered consecutively where page indices skip. Every change goes both to itemsById and to
	 * a batch written through DatabaseUpdater. Returns whether cells or pages were renumbered; the
	 * dock page fix alone does not count.
	 */
	private boolean arrangeItems(Context context) {
		int nextPageIndex = -1;
		List arrayList = new ArrayList();
		LinkedList pages = new LinkedList();
		LinkedList pageIndexes = new LinkedList();
		int maxPageIndex = -1;

		for (ItemInfo itemInfo : (Collection<ItemInfo>) itemsById.values()) {
			// dock items always sit on page -1
			if (itemInfo.area == -101 && itemInfo.pageIndex != -1) {
				itemInfo.pageIndex = -1;
				ContentValues contentValues = new ContentValues();
				contentValues.put("_id", Long.valueOf(itemInfo.itemId));
				contentValues.put("pageIndex", Integer.valueOf(-1));
				arrayList.add(contentValues);
			}
			// pages and pageIndexes are kept in the same ascending order, so the position of a
			// page number in pageIndexes is also the position of its item list in pages.
			if (!pageIndexes.contains(itemInfo.pageIndex)) {
				LinkedList page = new LinkedList();
				page.addFirst(itemInfo);
				insertPageSorted(pages, page);
				insertPageIndexSorted(pageIndexes, itemInfo.pageIndex);
				if (maxPageIndex < itemInfo.pageIndex)
					maxPageIndex = itemInfo.pageIndex;
				continue;
			}
			insertItemSorted((LinkedList) pages.get(pageIndexes
					.indexOf(Integer.valueOf(itemInfo.pageIndex))), itemInfo);
		}

		// If the dock page -1 exists, it is excluded from pageCount, and renumbering starts at -1
		// so the dock keeps -1 and the first workspace page becomes 0.
		pageCount = pageIndexes.size();
		if (pageIndexes.contains(-1)) {
			pageCount--;
		} else {
			nextPageIndex = 0;
		}

		// pages have gaps when the highest index does not match the page count
		boolean renumberPages = maxPageIndex != pageCount - 1;
		boolean hasUpdate = false;
		for (LinkedList page : (LinkedList<LinkedList>) pages) {
			// Only the last item is checked. On a sorted page with cells 0, 2 and 3, the last cell
			// 3 is not 2 (size minus 1), so the page becomes 0, 1 and 2.
			if (((ItemInfo) page.getLast()).cellIndex != page.size() - 1) {
				int newIndex = 0;
				for (ItemInfo item : (LinkedList<ItemInfo>) page) {
					((ItemInfo) itemsById.get(item.itemId)).cellIndex = newIndex;
					ContentValues contentValues1 = new ContentValues();
					contentValues1.put("_id", Long.valueOf(item.itemId));
					contentValues1.put("cellIndex", Integer.valueOf(newIndex));
					arrayList.add(contentValues1);
					newIndex++;
				}
				hasUpdate = true;
			}
			if (renumberPages) {
				for (ItemInfo item : (LinkedList<ItemInfo>) page) {
					((ItemInfo) itemsById.get(item.itemId)).pageIndex = nextPageIndex;
					ContentValues contentValues2 = new ContentValues();
					contentValues2.put("_id", Long.valueOf(item.itemId));
					contentValues2.put("pageIndex", Integer.valueOf(nextPageIndex));
					arrayList.add(contentValues2);
				}
				nextPageIndex++;
				hasUpdate = true;
			}
		}
		if (!arrayList.isEmpty()) {
			DatabaseUpdater.updateDatabaseWithItems((Launcher) context, 3, arrayList);
		}
		return hasUpdate;
	}

	public static int getPageCount() {
		return pageCount;
	}

	/**
	 * Scans from the tail and inserts after the first item with a smaller cellIndex. An item equal
	 * to an existing one goes before it. Inserting 3 into 0, 2, 5 gives 0, 2, 3, 5. If no item is
	 * smaller, the new item goes first.
	 */
	private static void insertItemSorted(LinkedList items,
			ItemInfo itemInfo) {
		boolean inserted = false;
		for (int i = -1 + items.size(); i >= 0; i--) {
			ItemInfo current = (ItemInfo) items.get(i);
			if (current.cellIndex < itemInfo.cellIndex) {
				items.add(1 + i, itemInfo);
				inserted = true;
				break;
			}
		}
		if (!inserted)
			items.addFirst(itemInfo);
	}

	/**
	 * Same backward insertion as insertItemSorted, applied to plain page numbers, so the list
	 * stays ascending.
	 */
	private static void insertPageIndexSorted(LinkedList pageIndexes,
			int pageIndex) {
		boolean inserted = false;
		for (int i = -1 + pageIndexes.size(); i >= 0; i--) {
			Integer current = (Integer) pageIndexes.get(i);
			if (current.intValue() < pageIndex) {
				pageIndexes.add(1 + i, Integer.valueOf(pageIndex));
				inserted = true;
				break;
			}
		}
		if (!inserted)
			pageIndexes.addFirst(Integer.valueOf(pageIndex));
	}

	/**
	 * Orders page lists by the pageIndex of their first item, which matches the order
	 * insertPageIndexSorted gives the page numbers.
	 */
	private static void insertPageSorted(LinkedList LinkedListLinkedListItemInfo,
			LinkedList page) {
		boolean inserted = false;
		for (int i = -1 + LinkedListLinkedListItemInfo.size(); i >= 0; i--) {
			LinkedList current = (LinkedList) LinkedListLinkedListItemInfo
					.get(i);
			if (((ItemInfo) current.getFirst()).pageIndex < ((ItemInfo) page
					.getFirst()).pageIndex) {
				LinkedListLinkedListItemInfo.add(1 + i, page);
				inserted = true;
				break;
			}
		}
		if (!inserted)
			LinkedListLinkedListItemInfo.addFirst(page);
	}

	/**
	 * A negative cellIndex marks an item without a place. Dock items keep their non-negative list
	 * position, so they count as positioned.
	 */
	public static boolean isPositioned(ItemInfo itemInfo) {
		return itemInfo.cellIndex >= 0;
	}

	/**
	 * Stops DeviceMonitor and resets the shared static state. A later getInstance then builds a
	 * new model, whose constructor empties pendingPackageTasks.
	 */
	public void release() {
		deviceMonitor.stop();
		dataObserver = null;
		instance = null;
		loaded = false;
		pendingIntent = null;
		clearItemMap();
	}

	@Override
	public void onMissedCall(String phoneNumber) {
		Log2.log(1, "missed call.");
		// Goes through the debounced reloadTask, so several missed calls in quick succession cause
		// one reload.
		scheduleReload(application);
	}

	@Override
	public void onSmsCountChanged() {
		Log2.log(1, "sms NUM change! ");
		// The launcher, if it exists, is told to reload on resume, and a full reload is also
		// requested through the debounced screen switch.
		Launcher launcher = Launcher.getInstance();
		if (launcher != null)
			launcher.setReloadOnResume(true);
		requestFullReload(application);
	}

	/**
	 * Ignores the launcher's own package and events without a package name. ADDED with replacing,
	 * and CHANGED, update the package's items; a plain ADDED adds them. REMOVED with replacing is
	 * skipped, because an update of an installed package also sends ADDED with replacing, which
	 * triggers the update.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("android.intent.action.PACKAGE_CHANGED".equals(action)
				|| "android.intent.action.PACKAGE_REMOVED".equals(action)
				|| "android.intent.action.PACKAGE_ADDED".equals(action)) {
			String packageName = intent.getData().getSchemeSpecificPart();
			if (packageName == null || packageName.length() == 0
					|| context.getPackageName().equals(packageName))
				return;
			boolean replacing = intent.getBooleanExtra(
					"android.intent.extra.REPLACING", false);
			if ("android.intent.action.PACKAGE_ADDED".equals(action))
				if (replacing)
					updatePackageApps(context, packageName);
				else
					addPackageApps(context, packageName);
			else if ("android.intent.action.PACKAGE_CHANGED".equals(action))
				updatePackageApps(context, packageName);
			else if ("android.intent.action.PACKAGE_REMOVED".equals(action)
					&& !replacing)
				removePackage(context, packageName);
		}
	}

    /**
     * Always false here, so loadWorkspace never refreshes icons and always takes the
     * localized-title path instead.
     */
    public static boolean shouldReloadIcons() {
        return false;
    }

    private LauncherModel() {

	}

	/**
	 * Stores the application for the static code that uses it, starts listening for device and
	 * package events, reads the grid size and empties any leftover queued package tasks.
	 */
	private LauncherModel(LauncherApplication launcherapplication) {
		application = launcherapplication;
		registerPackageReceiver(launcherapplication);
		loadGridSize(launcherapplication);
		pendingPackageTasks.clear();
	}

	/**
	 * Synchronized, so concurrent first calls create one model. The argument is used only on the
	 * first call after startup or release; later calls return the existing instance.
	 */
	public static synchronized LauncherModel getInstance(
			LauncherApplication launcherapplication) {
		if (instance == null) {
			instance = new LauncherModel(launcherapplication);
		}
		return instance;
	}

}
