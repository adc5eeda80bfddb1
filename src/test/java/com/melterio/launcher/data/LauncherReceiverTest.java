package com.melterio.launcher.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs 12 and 14 (data side): shortcut broadcasts to LauncherReceiver and the new_message badge.
 * The launcher is present (Launcher.getInstance) but its GL scene is not: no desktop observer.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherReceiverTest {
	private Application app;
	private final Intent target = new Intent(Intent.ACTION_MAIN)
			.setComponent(new ComponentName("org.sample.alpha", "org.sample.alpha.Main"));

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(target.getComponent());
		Launcher launcher = Robolectric.buildActivity(Launcher.class).get();
		ReflectionHelpers.setStaticField(Launcher.class, "instance", launcher);
		LayoutConfig.load(launcher);
		LauncherReceiver.setRegistered(true);
	}

	@After
	public void tearDown() {
		ReflectionHelpers.setStaticField(Launcher.class, "instance", null);
		((LauncherApplication) app).getModel().release();
	}

	@Test
	public void installShortcutSurvivesReloadAndShortcutRemovedDeletesIt() {
		Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
		install.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Alpha");
		install.putExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
		install.setPackage(app.getPackageName());
		app.sendBroadcast(install);
		shadowOf(Looper.getMainLooper()).idle();

		LauncherModel.itemsById.clear();
		LauncherModel.loadItemsFromDatabase(app);
		assertEquals(1, LauncherModel.itemsById.size());
		ShortcutInfo shortcut = (ShortcutInfo) LauncherModel.itemsById.values().iterator().next();
		assertTrue(shortcut.cellIndex >= 0);
		// saved again, the row keeps the shortcut's own intent
		assertEquals(target.toUri(0), LauncherModel.toContentValues(shortcut).getAsString("intent"));

		Intent remove = new Intent("com.melterio.launcher.shortcut_removed");
		remove.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
		remove.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Alpha");
		remove.setPackage(app.getPackageName());
		app.sendBroadcast(remove);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, count("itemType=1"));
	}

	@Test
	public void newMessageSetsTheBadgeCount() {
		AppInfo alpha = new AppInfo();
		alpha.title = "Alpha";
		alpha.packageName = "org.sample.alpha";
		alpha.componentName = "org.sample.alpha.Main";
		alpha.pageIndex = 0;
		alpha.cellIndex = 0;
		LauncherModel.addItemToDatabase(app, alpha);

		// what LauncherEventReceiver does with com.melterio.launcher.new_message
		Intent message = new Intent("com.melterio.launcher.new_message");
		message.putExtra("extra_packagename", "org.sample.alpha");
		message.putExtra("extra_componentname", "org.sample.alpha.Main");
		message.putExtra("extra_message_count", 5);
		PackageUpdater.getInstance().handleAction(6, message);
		assertEquals(1, count("messagesNumber=5"));
	}

	private int count(String where) {
		Cursor c = app.getContentResolver().query(LauncherProvider.itemInfosUri, null, where, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}
}
