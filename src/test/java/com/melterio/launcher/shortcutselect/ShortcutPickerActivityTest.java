package com.melterio.launcher.shortcutselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.GridView;

import com.melterio.launcher.R$id;
import com.melterio.launcher.data.LauncherProvider;
import com.melterio.launcher.data.LauncherReceiver;
import com.melterio.launcher.data.LayoutConfig;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.launcher.LauncherApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Job 11: pick a CREATE_SHORTCUT activity; the launcher's 21 -> 22 -> INSTALL_SHORTCUT chain stores it. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutPickerActivityTest {

	@After
	public void tearDown() {
		ReflectionHelpers.setStaticField(Launcher.class, "instance", null);
		((LauncherApplication) RuntimeEnvironment.getApplication()).getModel().release();
	}

	@Test
	public void pickedShortcutIsCreatedAndInstalled() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName creator = new ComponentName("org.sample.contacts", "org.sample.contacts.CreateShortcut");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(creator);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(creator,
				new IntentFilter(Intent.ACTION_CREATE_SHORTCUT));

		ShortcutPickerActivity picker = Robolectric.buildActivity(ShortcutPickerActivity.class).setup().get();
		GridView grid = (GridView) picker.findViewById(R$id.shortcut_picker_grid);
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		ShadowActivity shadowPicker = shadowOf(picker);
		assertEquals(Activity.RESULT_OK, shadowPicker.getResultCode());
		assertEquals(creator, shadowPicker.getResultIntent().getComponent());
		assertTrue(picker.isFinishing());

		// the launcher: result 21 starts the creator for 22, result 22 is rebroadcast as INSTALL_SHORTCUT
		Launcher launcher = Robolectric.buildActivity(Launcher.class).get();
		ReflectionHelpers.setStaticField(Launcher.class, "instance", launcher);
		LayoutConfig.load(launcher);
		LauncherReceiver.setRegistered(true);
		launcher.onActivityResult(21, Activity.RESULT_OK, shadowPicker.getResultIntent());
		ShadowActivity.IntentForResult create = shadowOf(launcher).getNextStartedActivityForResult();
		assertEquals(22, create.requestCode);
		assertEquals(Intent.ACTION_CREATE_SHORTCUT, create.intent.getAction());

		Intent created = new Intent();
		created.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).setComponent(creator));
		created.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Call Bob");
		created.putExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
		launcher.onActivityResult(22, Activity.RESULT_OK, created);
		shadowOf(Looper.getMainLooper()).idle();
		Cursor c = app.getContentResolver().query(LauncherProvider.itemInfosUri, null,
				"title=? and itemType=1", new String[] { "Call Bob" }, null);
		assertEquals(1, c.getCount());
		c.close();
	}
}
