/*
 * Carries a shortcut from the picker onto the desktop. A component with a CREATE_SHORTCUT filter
 * is registered, the picker's grid lists it, and clicking it finishes the picker with RESULT_OK
 * and that component. That result goes to the launcher as request 21, which must start a
 * CREATE_SHORTCUT activity for request 22. Answering 22 with a shortcut intent, name and icon must
 * then put a cell with that name on a desktop page.
 */
package com.melterio.launcher.shortcutselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.widget.GridView;

import com.melterio.launcher.R$id;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.launcher.LauncherStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The shortcut picker: pick a CREATE_SHORTCUT activity; the launcher's 21 -> 22 -> INSTALL_SHORTCUT chain puts it on the desktop. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutPickerActivityTest {

	@Rule
	public LauncherStart desktop = new LauncherStart();

	@Test
	public void pickedShortcutIsCreatedAndInstalled() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName creator = new ComponentName("org.sample.contacts", "org.sample.contacts.CreateShortcut");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(creator);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(creator,
				new IntentFilter(Intent.ACTION_CREATE_SHORTCUT));

		ShortcutPickerActivity picker = Robolectric.buildActivity(ShortcutPickerActivity.class).setup().get();
		GridView grid = (GridView) picker.findViewById(R$id.shortcut_picker_grid);
		// The grid is expected to hold the registered creator as its only entry, at position 0.
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		ShadowActivity shadowPicker = shadowOf(picker);
		assertEquals(Activity.RESULT_OK, shadowPicker.getResultCode());
		assertEquals(creator, shadowPicker.getResultIntent().getComponent());
		assertTrue(picker.isFinishing());

		// the launcher: result 21 starts the creator for 22, result 22 is rebroadcast as INSTALL_SHORTCUT
		desktop.start(2);
		Launcher launcher = desktop.launcher;
		launcher.onActivityResult(21, Activity.RESULT_OK, shadowPicker.getResultIntent());
		// Takes the oldest start-for-result recorded on the launcher's shadow, which is the start
		// made while handling result 21.
		ShadowActivity.IntentForResult create = shadowOf(launcher).getNextStartedActivityForResult();
		assertEquals(22, create.requestCode);
		assertEquals(Intent.ACTION_CREATE_SHORTCUT, create.intent.getAction());

		Intent created = new Intent();
		created.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).setComponent(creator));
		created.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Call Bob");
		// A blank 48 by 48 bitmap fills EXTRA_SHORTCUT_ICON; no pixel of it is checked.
		created.putExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
		launcher.onActivityResult(22, Activity.RESULT_OK, created);
		// Ten frames let the rebroadcast install be handled and the new cell be placed before
		// describe() reads the pages.
		desktop.frames(10);
		// describe() is also the failure message, so a miss prints every page and the dock.
		assertTrue(desktop.describe(), desktop.describe().contains("[Call Bob]"));
	}
}
