/*
 * Holds launcher configuration in a single instance. Static methods keep the first-enter flag and
 * the locale in a private shared-preferences file. The layout, grid, dock and label getters pass
 * through to the helper, a workspace LauncherConfig singleton. The page mode is kept here and
 * given to the helper when the tap action is resolved.
 */
package com.melterio.launcher.data;

import android.content.Context;

import com.a.dock.ActionType;
import com.a.dock.ComplexLevel;
import com.a.dock.GridType;
import com.a.dock.PageMode;

public class LauncherConfig {
    private PageMode mode = PageMode.SIMPLE;
    public static boolean labelsHidden = false;
    public static boolean badgesHidden = false;
    public static boolean featureEnabledC = false;

    private static LauncherConfig instance = new LauncherConfig();

    /**
     * The helper is fetched once, when the class loads, and every static and instance method here
     * uses that same object.
     */
    private static com.welrovan.workspace.LauncherConfig helper = com.welrovan.workspace.LauncherConfig
            .getInstance();

    private LauncherConfig() {
    }

    public static LauncherConfig getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Device settings are applied through the helper, so they reach every caller that shares
        // it.
        helper.applyDeviceSettings(context);
    }

    /**
     * Whether the launcher is entered for the first time.
     */
    public static boolean isFirstEnter(Context c) {
        // Defaults to true while no value is stored, so only a call to markFirstEnterDone makes
        // this return false.
        boolean r = c
                .getSharedPreferences("com.smartisanos.launcher_prefs",
                        Context.MODE_PRIVATE).getBoolean("prefs_key_first_enter",
                        true);
        return r;
    }

    public static int getCellWidth() {
        return helper.getColumnCount();
    }

    public static int getCellHeight() {
        return helper.getRowCount();
    }

    public static boolean isLabelHidden(Context c) {
        return helper.isLabelHidden(c);
    }

    public static boolean isBadgeHidden(Context c) {
        return helper.isBadgeHidden(c);
    }

    public static boolean isAnimating() {
        return helper.isInitialized();
    }

    public static void setLocale(Context c, String locale) {
        // commit() writes synchronously, so a getLocale call made right after this reads the new
        // value.
        c.getSharedPreferences("com.smartisanos.launcher_prefs", Context.MODE_PRIVATE)
                .edit()
                .putString("prefs_key_locale", locale)
                .commit();
    }

    public static String getLocale(Context c) {
        // When no locale has been stored, the display name of the current configuration locale is
        // returned instead.
        String locale_c = c.getResources().getConfiguration().locale
                .getDisplayName();
        return c.getSharedPreferences("com.smartisanos.launcher_prefs", Context.MODE_PRIVATE)
                .getString("prefs_key_locale", locale_c);
    }

    /**
     * mark first enter done
     *
     * @param c
     */
    public static void markFirstEnterDone(Context c) {
        // Stores false under the same key that isFirstEnter reads, and commits it synchronously.
        c.getSharedPreferences("com.smartisanos.launcher_prefs",
                Context.MODE_PRIVATE).edit()
                .putBoolean("prefs_key_first_enter", false)
                .commit();
    }

    public ActionType getPageConfig() {
        // The result depends on the current mode, which stays SIMPLE until setMode changes it.
        return helper.resolveTapAction(getMode());
    }

    public DockPosition getDisplayConfig() {
        return helper.getDockPosition();
    }

    public int getColumnCount() {
        return helper.getCellWidth();
    }

    public int getRowCount() {
        return helper.getCellHeight();
    }

    public int getIconWidth() {
        return helper.getColumnCount();
    }

    public int getIconHeight() {
        return helper.getRowCount();
    }

    /* dynamic configuration */
    public void setMode(PageMode mode) {
        this.mode = mode;
    }

    public PageMode getMode() {
        return mode;
    }

    public ComplexLevel getPageStyle() {
        return helper.getLayoutMode();
    }

    public GridType getGridStyle() {
        return helper.getCellLayout();
    }

}
