/*
 * Robolectric tests for LauncherModel's first-run layout, its reload and its handling of package
 * broadcasts. setUp registers three launcher activities in the shadow package manager, takes the
 * model from the application, builds a Launcher activity and loads LayoutConfig with it. Each test
 * calls rebuildWorkspace to write rows into LauncherProvider and then reads them back through
 * rows(). Broadcasts are followed by idling the main looper and then the model's worker looper, so
 * the provider is up to date before each assertion; tearDown releases the model.
 */
package com.melterio.launcher.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.launcher.LauncherApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TreeMap;

/** The model: default layout from installed apps, reload, package broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class LauncherModelTest {
	private Application app;
	private LauncherModel model;
	private Launcher launcher;
	/**
	 * Main-looper handler that is passed to rebuildWorkspace and loadWorkspace.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Registered in setUp, so every test's rebuildWorkspace finds these three apps.
		install("com.android.dialer", "com.android.dialer.Dialer");
		install("org.sample.alpha", "org.sample.alpha.Main");
		install("org.sample.beta", "org.sample.beta.Main");
		model = ((LauncherApplication) app).getModel();
		launcher = Robolectric.buildActivity(Launcher.class).get();
		LayoutConfig.load(launcher);
	}

	@After
	public void tearDown() {
		// The model belongs to the application rather than the test, so it is released after each
		// test.
		model.release();
	}

	@Test
	public void firstRunLaysOutInstalledAppsAndReloadReadsThemBack() {
		model.rebuildWorkspace(launcher, handler);
		TreeMap<String, String> first = rows();
		// One row per installed app and a single page row.
		assertEquals(3, first.size());
		assertEquals(1, count(LauncherProvider.pageInfosUri));
		// The dialer is the only app placed outside area -100 page 0, at area -101, page -1, cell
		// 0.
		assertEquals("-101/-1/0", first.get("com.android.dialer.Dialer"));
		// Only the area and page are fixed here; the second test shows that alpha takes cell 0.
		assertTrue(first.get("org.sample.alpha.Main").startsWith("-100/0/"));

		model.loadWorkspace(launcher, handler);
		// itemsById is static and holds three items after the load; the rows() check below shows
		// that loading left the stored rows unchanged.
		assertEquals(3, LauncherModel.itemsById.size());
		assertEquals(first, rows());
	}

	@Test
	public void packageAddedChangedRemovedUpdateTheItems() throws Exception {
		model.rebuildWorkspace(launcher, handler);
		install("org.sample.gamma", "org.sample.gamma.Main");
		broadcast(Intent.ACTION_PACKAGE_ADDED, "org.sample.gamma");
		// alpha and beta hold cells 0 and 1 of page 0, so gamma takes the next cell, 2.
		assertEquals("-100/0/2", rows().get("org.sample.gamma.Main"));
		// an app added again keeps its place
		broadcast(Intent.ACTION_PACKAGE_ADDED, "org.sample.alpha");
		assertEquals("-100/0/0", rows().get("org.sample.alpha.Main"));

		install("org.sample.gamma", "org.sample.gamma.Second");
		broadcast(Intent.ACTION_PACKAGE_CHANGED, "org.sample.gamma");
		// The new activity takes cell 3, the next one after gamma's cell 2.
		assertEquals("-100/0/3", rows().get("org.sample.gamma.Second"));

		shadowOf(app.getPackageManager()).removePackage("org.sample.gamma");
		broadcast(Intent.ACTION_PACKAGE_REMOVED, "org.sample.gamma");
		// Only the three apps from setUp are left.
		assertEquals(3, rows().size());
	}

	private void install(String pkg, String cls) throws Exception {
		ComponentName cn = new ComponentName(pkg, cls);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
	}

	/**
	 * Idling the main looper delivers the broadcast. Idling the worker looper afterwards runs
	 * whatever the handling posted there, so rows() sees the result.
	 */
	private void broadcast(String action, String pkg) {
		app.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(LauncherModel.getWorkerHandler().getLooper()).idle();
	}

	/**
	 * Counts every row at the given provider URI, using the full projection.
	 */
	private int count(Uri uri) {
		Cursor c = app.getContentResolver().query(uri, null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	/** componentName -> "area/pageIndex/cellIndex" of every stored item. */
	private TreeMap<String, String> rows() {
		// A TreeMap keyed by component name lets assertEquals compare two snapshots whatever the
		// cursor order; a duplicate component name would keep only its last row.
		TreeMap<String, String> rows = new TreeMap<String, String>();
		Cursor c = app.getContentResolver().query(LauncherProvider.itemInfosUri,
				new String[] { "componentName", "area", "pageIndex", "cellIndex" }, null, null, null);
		while (c.moveToNext()) {
			rows.put(c.getString(0), c.getInt(1) + "/" + c.getInt(2) + "/" + c.getInt(3));
		}
		c.close();
		return rows;
	}
}
