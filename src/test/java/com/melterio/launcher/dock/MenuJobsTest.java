package com.melterio.launcher.dock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.melterio.launcher.launcher.LauncherStart.screen;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;

import com.a.dock.PageMode;
import com.melterio.launcher.R$string;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.launcher.LauncherStart;
import com.melterio.launcher.settings.SettingActivity;
import com.melterio.launcher.themeselect.ThemeSelectActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.MotionEvent;
import android.widget.EditText;

import com.a.dock.PageSettingsView;
import com.a.dock.PageView;
import com.a.dock.PagedView;
import com.a.dock.SwitchButton;
import com.melterio.launcher.data.LauncherProvider;
import com.melterio.view.Rectangle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The menu dock's actions and the page title bar, through the Launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

	@Rule
	public LauncherStart device = new LauncherStart();
	Launcher launcher;
	MenuDock menu;

	void start() {
		launcher = device.start(6).launcher;
		menu = launcher.getCellLayout().getDockPanel().getFrameView();
		device.passHints();
		com.umeng.a.a_2.events.clear();
	}

	void key(int code) {
		launcher.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		device.frames(40);
	}

	/** Taps menu cell `cell` (0-3) of the front (row 0) or back (row 1) page, four cells across. */
	public static void tapMenuCell(LauncherStart device, int row, int cell) {
		MenuDock menu = device.launcher.getCellLayout().getDockPanel().getFrameView();
		float[] page = screen((Rectangle) menu.getChildAt(row));
		device.tap(LauncherStart.WIDTH * (2 * cell + 1) / 8, page[1]);
	}

	void tapMenuCell(int row, int cell) {
		tapMenuCell(device, row, cell);
	}

	@Test
	public void menuDockOpensBySwipeAndEachCellRunsItsAction() {
		start();
		// A swipe up on the dock opens the menu dock.
		assertEquals(0f, menu.progress, 0f);
		device.swipe(LauncherStart.WIDTH / 2, LauncherStart.HEIGHT - 20, LauncherStart.WIDTH / 2,
				LauncherStart.HEIGHT - 140, 8);
		assertEquals(1f, menu.progress, 0f);
		tapMenuCell(0, 2);
		Intent chooser = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(launcher.getText(R$string.chooser_wallpaper),
				chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		assertEquals(Intent.ACTION_SET_WALLPAPER,
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		assertEquals(0f, menu.progress, 0f);

		key(KeyEvent.KEYCODE_MENU);
		tapMenuCell(0, 3);
		assertEquals(ThemeSelectActivity.class.getName(),
				shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		key(KeyEvent.KEYCODE_MENU);
		tapMenuCell(1, 0);
		assertEquals(SettingActivity.class.getName(),
				shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		key(KeyEvent.KEYCODE_MENU);
		tapMenuCell(1, 1);
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
		key(KeyEvent.KEYCODE_MENU);
		tapMenuCell(1, 2);
		key(KeyEvent.KEYCODE_MENU);
		tapMenuCell(1, 3);
		// Update check and feedback go to the (stand-in) library: nothing is started.
		assertEquals(null, shadowOf(launcher).getNextStartedActivity());
		key(KeyEvent.KEYCODE_MENU);
		tapMenuCell(0, 1);
		assertEquals(PageMode.COMPLEX, launcher.getPageMode());
		assertEquals(Arrays.asList("menu_event:to_wallpaper", "menu_event:to_theme",
				"menu_event:to_preference", "menu_event:to_settings", "menu_event:to_update",
				"menu_event:to_feedback", "menu_event:to_edit_page"), eventsOf("menu_event"));
	}

	static PageSettingsView titleBar(PageView page) {
		return (PageSettingsView) page.getChildAt(1);
	}

	/** The page rows of the provider, in pageIndex order: "title/status". */
	List<String> pageRows() {
		List<String> rows = new ArrayList<String>();
		Cursor c = launcher.getContentResolver().query(LauncherProvider.pageInfosUri, null, null, null, "pageIndex");
		while (c.moveToNext()) {
			rows.add(c.getString(c.getColumnIndex("pageTitle")) + "/" + c.getInt(c.getColumnIndex("status")));
		}
		c.close();
		return rows;
	}

	@Test
	public void pageTitleBarRenamesHidesAndReordersPages() throws Exception {
		// Two popular apps, two tools and the others: three pages.
		LauncherStart.installApp("com.tencent.mm", "Chat");
		LauncherStart.installApp("com.sina.weibo", "Blog");
		LauncherStart.installApp("com.miui.player", "Player");
		LauncherStart.installApp("com.miui.music", "Music");
		start();
		assertEquals(Arrays.asList("Common/0", "Tools/0", "Other/0"), pageRows());
		PagedView pages = launcher.getCellLayout().getPageGroup();
		PageView first = pages.getItemAt(0);
		// The overview, from the menu's page edit.
		key(KeyEvent.KEYCODE_MENU);
		tapMenuCell(0, 1);
		assertEquals(PageMode.COMPLEX, pages.getMode());

		// Rename: the title bar's settings button opens the dialog; OK saves the title.
		float[] settings = screen(titleBar(first).settings);
		device.tap(settings[0], settings[1]);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Work");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		device.frames(30);
		assertEquals(Arrays.asList("Work/0", "Tools/0", "Other/0"), pageRows());

		// Reorder: hold the first page's title bar and drag it onto the third page.
		float[] from = screen(titleBar(first));
		from[0] -= titleBar(first).getWidth(1) / 4;
		float[] to = screen(titleBar(pages.getItemAt(2)));
		device.touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
		// The long press fires after 330 ms of real time.
		for (int i = 0; i < 60 && !launcher.getWidgetController().isDragging(); i++) {
			Thread.sleep(50);
			device.frames(1);
		}
		device.frames(10);
		for (int i = 1; i <= 10; i++) {
			device.touch(MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * i / 10, from[1] + (to[1] - from[1]) * i / 10);
		}
		device.frames(30);
		device.touch(MotionEvent.ACTION_UP, to[0], to[1]);
		device.frames(90);
		assertEquals(Arrays.asList("Tools/0", "Other/0", "Work/0"), pageRows());

		// Hide: in page edit (the dock's setting button) the eye toggle hides a page; it leaves
		// SIMPLE mode's page list.
		float[] button = screen(launcher.getCellLayout().getHotseat().settingButton);
		device.tap(button[0], button[1]);
		device.frames(30);
		assertEquals(PageMode.EDIT, pages.getMode());
		PageView other = pages.getItemAt(1);
		float[] eye = screen((Rectangle) titleBar(other).getChildAt(0));
		device.tap(eye[0], eye[1]);
		device.frames(30);
		assertEquals(Arrays.asList("Tools/0", "Other/1", "Work/0"), pageRows());
		// Page edit is left by the same button, the overview by BACK.
		button = screen(launcher.getCellLayout().getHotseat().settingButton);
		device.tap(button[0], button[1]);
		device.frames(30);
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(PageMode.SIMPLE, pages.getMode());
		assertEquals(2, pages.getSimplePageCount());
		assertEquals(-1, pages.indexOfPage(other.getPageIndex()));

		// Request 20's result marks the current page for deletion: its eye is disabled under a
		// second cover.
		launcher.onActivityResult(20, Activity.RESULT_OK, null);
		device.frames(30);
		assertFalse(((SwitchButton) titleBar(launcher.getPageView(pages.getCurrentPage())).getChildAt(0)).isSwitchEnabled());
	}

	static List<String> eventsOf(String id) {
		List<String> out = new ArrayList<String>();
		for (String e : com.umeng.a.a_2.events) {
			if (e.startsWith(id + ":"))
				out.add(e);
		}
		return out;
	}
}
