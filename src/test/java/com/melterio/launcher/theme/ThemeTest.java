/*
 * Runs the launcher's theme layer under Robolectric with native graphics. It checks the values the
 * default theme's handlers hold after application start, the theming of one app icon into a bitmap
 * and then a GL texture, and the theme switch by broadcast. ThemeLoader is reached through
 * ThemeManager's singleton, and LauncherDimens fields are static, so the tests read state shared
 * with the running application. Only the switch test starts the desktop, but the rule drains the
 * model's worker after every test.
 */
package com.melterio.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.NinePatchDrawable;

import com.melterio.animation.TestHost;
import com.melterio.app.XContext;
import com.melterio.icon.NextTheme;
import com.melterio.launcher.R$drawable;
import com.melterio.launcher.R$integer;
import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.data.LauncherModel;
import com.melterio.launcher.data.LauncherProvider;
import com.melterio.launcher.launcher.LauncherApplication;
import com.melterio.launcher.launcher.LauncherStart;
import com.melterio.launcher.theme2.IconHandler;
import com.welrovan.workspace.LauncherUtils;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Theme loading, icon theming and the theme switch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeTest {

	@Rule
	public LauncherStart desktop = new LauncherStart();

	static final String THEME = "com.gtp.nextlauncher.theme.blue";
	static final String GONE = "com.gtp.nextlauncher.theme.gone";

	/**
	 * Casts the manager's current handler; a handler of another type would throw
	 * ClassCastException here.
	 */
	ThemeLoader loader() {
		return (ThemeLoader) ThemeManager.getInstance().getHandler();
	}

	@Test
	public void defaultThemeHandlersHoldTheXmlValues() {
		// LauncherApplication.onCreate has loaded the launcher's own theme (xiaomi/*.xml, pagedview.xml)
		Resources res = RuntimeEnvironment.getApplication().getResources();
		// Density turns dp into pixels: at density 1.5, 12 dp gives 18 px, and the int cast
		// truncates any fraction.
		float dp = res.getDisplayMetrics().density;
		assertEquals(res.getInteger(R$integer.dock_height), loader().smartDockHandler.getDockHeight(), 0f);
		assertEquals(res.getInteger(R$integer.cell_width), LauncherDimens.cellWidth);
		assertEquals(res.getInteger(R$integer.cell_height), LauncherDimens.cellHeight);
		assertEquals((int) (12 * dp), LauncherDimens.itemSpacing);
		// The dot width is read as a float and truncated, so both sides are compared in whole
		// pixels.
		assertEquals((int) (8 * dp), (int) loader().workSpaceHandler.getFloat("indicator_dot_width"));
		assertEquals(res.getInteger(R$integer.pagebar_height_l), LauncherDimens.titleBarHeight);
		assertNotNull(loader().smartDockHandler.getDrawable("smartdoc_background"));
		assertTrue(loader().iconHandler.getDrawable("message_back") instanceof NinePatchDrawable);
	}

	@Test
	public void iconIsThemedIntoATexture() {
		Application app = RuntimeEnvironment.getApplication();
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "com.android.camera";
		camera.activityInfo.name = "com.android.camera.Camera";
		IconHandler icons = (IconHandler) loader().findHandler("IconUI");
		// The camera ResolveInfo is built by hand and never registered with the package manager;
		// the result's get() is cast to Bitmap.
		Bitmap icon = (Bitmap) icons.loadSoftIcon(app, camera, app.getPackageManager(), null).get();
		Bitmap themed = BitmapFactory.decodeResource(app.getResources(), R$drawable.com_zandroid_zcamera);
		// Only one pixel is compared: the loaded icon's centre against pixel (32, 32) of the
		// bundled camera drawable.
		assertEquals(themed.getPixel(32, 32), icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));

		// A bare TestHost context takes the upload; the texture stored under t_icon7 must be
		// iconSizeWithShadow pixels wide.
		XContext context = TestHost.create().context;
		assertTrue(icons.uploadIcon(LauncherUtils.bitmapToBytes(icon), "t_icon7", context));
		assertEquals(LauncherDimens.iconSizeWithShadow, context.getInputHandler().getTexture("t_icon7").getWidth());
	}

	@Test
	public void themeChangeBroadcastSwitchesToTheThemePackage() {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo theme = new PackageInfo();
		theme.packageName = THEME;
		theme.applicationInfo = new ApplicationInfo();
		theme.applicationInfo.packageName = THEME;
		// The theme package is installed with only its package name before the desktop starts, so
		// it is present when the broadcast arrives.
		shadowOf(app.getPackageManager()).installPackage(theme);
		desktop.start(1);
		// Picks the AppInfo for com.example.app0; if none matches, item stays null and item.itemId
		// below throws.
		AppInfo item = null;
		for (Object o : LauncherModel.itemsById.values())
			if (o instanceof AppInfo && "com.example.app0".equals(((AppInfo) o).packageName))
				item = (AppInfo) o;
		// The icon blob saved for that item before the switch, compared with the one saved after
		// it.
		byte[] before = savedIcon(app, item.itemId);

		app.sendBroadcast(new Intent("com.melterio.action.theme_change").putExtra("theme_package", THEME));
		desktop.frames(30);

		float dp = app.getResources().getDisplayMetrics().density;
		// Expected values after the switch, in dp times density: dock 96, icon with shadow 56,
		// title bar 18. Only the dock height allows half a pixel.
		assertEquals(96 * dp, loader().smartDockHandler.getDockHeight(), 0.5f);
		assertEquals((int) (56 * dp), LauncherDimens.iconSizeWithShadow);
		assertEquals((int) (18 * dp), LauncherDimens.titleBarHeight);
		assertTrue(ThemeManager.getInstance().getResourceManager().getCurrentTheme() instanceof NextTheme);
		assertFalse(Arrays.equals(before, savedIcon(app, item.itemId)));
		// The most recent dialog must be closed again once the 30 frames have run.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(THEME, LauncherApplication.getThemePackage(app));

		// a theme that is not installed (uninstalled since): the switch goes through and the launcher keeps drawing
		app.sendBroadcast(new Intent("com.melterio.action.theme_change").putExtra("theme_package", GONE));
		desktop.frames(30);
		// A package that is not installed still becomes the current theme's package name, and the
		// frames after it must draw without throwing.
		assertEquals(GONE, ThemeManager.getInstance().getResourceManager().getCurrentTheme().getPackageName());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		desktop.frames(30);
	}

	/**
	 * Reads the icon column of the row with that _id. A row must exist, since getBlob follows
	 * moveToFirst without checking its result.
	 */
	static byte[] savedIcon(Application app, long id) {
		Cursor c = app.getContentResolver().query(LauncherProvider.itemInfosUri, new String[] { "icon" }, "_id=?",
				new String[] { String.valueOf(id) }, null);
		c.moveToFirst();
		byte[] icon = c.getBlob(0);
		c.close();
		return icon;
	}
}
