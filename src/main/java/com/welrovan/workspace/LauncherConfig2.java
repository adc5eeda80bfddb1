/*
 * Holds launcher-wide layout, text and effect settings as static fields that other code reads
 * directly. The static block sets built-in defaults. initialize then overwrites most of them from
 * app resources, display metrics and default shared preferences, builds the TextParams used for
 * dock, home, workspace and folder labels, and derives grid cell sizes through loadLayoutMetrics.
 * Until initialize runs, readers see only the defaults. A repeat call keeps the existing dock
 * renderer and pushes new parameters to its page. Small load methods refresh single preference
 * flags, and matching getters return the cached values.
 */
package com.welrovan.workspace;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.melterio.app.XContext;
import com.melterio.launcher.data.LauncherConfig;
import com.melterio.launcher.data.LauncherDefaults;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.theme.LauncherDimens;
import com.melterio.render.TextPage;
import com.melterio.render.TextParams;

public class LauncherConfig2
{
    public static int badgeTextSize;
    /**
     * Stored by initialize and read by loadLayoutMetrics and the preference loaders, so those must
     * not run before initialize.
     */
    private static Context appContext;
    public static int columnCount;
    public static TextParams dockRenderer;
    public static int flingSpeed;
    public static TextParams folderRenderer;
    public static int glowB;
    public static int glowG;
    public static int glowR;
    public static float iconGap;
    private static boolean touchPointEffect;
    public static float rowGap;
    public static float screenWidth;
    public static float screenHeight;
    public static float cellScale;
    public static float cellWidth;
    public static float iconRadius;
    public static int rowCount;
    private static int statusBarHeight;
    public static TextParams workspaceRenderer;
    public static int highlightColor;
    public static int shadowColor;
    public static int maxRows;
    public static int maxWidth;
    public static int maxHeight;
    public static int minGap;
    public static int scrollDuration;
    public static int dockHeight;
    public static int touchSlop;
    public static TextParams homeRenderer;
    public static int labelGap;
    public static int[] spacings;
    private static boolean launcherInPreview;
    public static float labelSize;
    public static float labelSizeLarge;
    public static float iconWidth;
    public static int iconsPerRow;
    public static int dockIconSize;
    public static int dockIconGap;
    public static int dockPadding;
    public static int statusMargin;
    public static int iconMargin;
    public static int strokeWidth;
    public static String packPath;
    public static float textSize;
    public static float titleSize;
    public static float subtitleSize;
    public static int pageOffset;
    public static int labelHeight;
    private static boolean slideLoop;

    static
    {
        maxWidth = 311;
        maxHeight = 399;
        minGap = 234;
        scrollDuration = 300;
        pageOffset = 0;
        dockHeight = 112;
        touchSlop = 2;
        flingSpeed = 30;
        dockIconSize = LauncherDefaults.dockIconSize;
        dockIconGap = LauncherDefaults.dockIconGap;
        dockPadding = LauncherDefaults.dockPadding;
        iconsPerRow = 3;
        packPath = "t/pack720/pack";
        statusMargin = 25;
        iconMargin = 20;
        strokeWidth = 2;
        labelSize = 20.0F;
        labelSizeLarge = 22.0F;
        labelGap = 24;
        labelHeight = 24;
        iconRadius = LauncherDefaults.iconRadius;
        badgeTextSize = 18;
        // Integer.MIN_VALUE marks the status bar height as not yet measured; initialize computes
        // it only while this value is still in place, so it is measured at most once per process.
        statusBarHeight = -2147483648;
        slideLoop = false;
        launcherInPreview = false;
        touchPointEffect = true;
    }

    /**
     * Copies the shared dockRenderer, so initialize must have built it first or the copy call
     * dereferences null. With titleBackground set, it reloads the glow colour components into the
     * static fields and applies them as the copy's background; otherwise the copy has its
     * background switched off.
     */
    public static TextParams cloneDockRenderer(Context context, boolean titleBackground)
    {
        TextParams textParams = dockRenderer.copy();
        Resources resources = context.getResources();
        if (titleBackground)
        {
            glowR = resources.getInteger(2131296277);
            glowG = resources.getInteger(2131296278);
            glowB = resources.getInteger(2131296279);
            textParams.setBackground(glowR, glowG, glowB);
        }
        else
        {
            textParams.setBackgroundEnabled(false);
        }
        return textParams;
    }

    /**
     * The slide effect id is stored as a string preference; a missing value or one that is not an
     * integer gives 1, for example "3" returns 3 and "abc" returns 1.
     */
    public static int getSlideEffect(Context context)
    {
        int effect = 1;
        String value = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_slide_effect", null);
        if (value != null)
        {
            try
            {
                effect = Integer.parseInt(value);
            }
            catch (NumberFormatException e)
            {
                // an unparsable preference keeps the default effect
            }
        }
        return effect;
    }

    public static int getStatusBarHeight()
    {
        return statusBarHeight;
    }

    /**
     * Call this before anything reads the renderers or derived sizes. The order of steps matters:
     * appContext is stored first because loadLayoutMetrics and the preference loaders read it, and
     * screenWidth comes from display metrics before loadLayoutMetrics divides it into cells.
     */
    public static void initialize(Context context)
    {
        appContext = context;
        Resources resources = context.getResources();
        LauncherConfig.getInstance();
        iconsPerRow = resources.getInteger(2131296256);
        packPath = resources.getString(2131427368);
        maxWidth = resources.getInteger(2131296344);
        maxHeight = resources.getInteger(2131296346);
        dockIconSize = resources.getInteger(2131296408);
        dockIconGap = resources.getInteger(2131296412);
        dockPadding = resources.getInteger(2131296413);
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        labelSize = resources.getInteger(2131296299);
        labelSizeLarge = resources.getInteger(2131296300);
        labelGap = resources.getInteger(2131296301);
        labelHeight = resources.getInteger(2131296302);
        touchSlop = resources.getInteger(2131296406);
        flingSpeed = resources.getInteger(2131296407);
        resources.getInteger(2131296270);
        highlightColor = resources.getColor(2131230720);
        shadowColor = resources.getColor(2131230721);
        textSize = resources.getInteger(2131296274);
        titleSize = resources.getInteger(2131296275);
        subtitleSize = resources.getInteger(2131296276);
        iconWidth = resources.getInteger(2131296419);
        // The glow colour is read only when the title background preference is on; otherwise
        // glowR, glowG and glowB keep their earlier values.
        boolean titleBackground = isIconTitleBackground(appContext);
        if (titleBackground)
        {
            glowR = resources.getInteger(2131296277);
            glowG = resources.getInteger(2131296278);
            glowB = resources.getInteger(2131296279);
        }
        // On the first call both the dock and home renderers are created. Later calls keep the
        // existing dockRenderer object and use it as the key to look up its page.
        if (dockRenderer == null)
        {
            dockRenderer = new TextParams(LauncherDimens.textBoxWidth, LauncherDimens.textBoxHeight, LauncherDimens.screenDensity, iconRadius, false, shadowColor, textSize, titleSize, subtitleSize, highlightColor);
            if (titleBackground)
                dockRenderer.setBackground(glowR, glowG, glowB);
            homeRenderer = new TextParams(LauncherDimens.textBoxWidth, LauncherDimens.textBoxHeight, LauncherDimens.screenDensity, iconRadius, false, shadowColor, textSize, titleSize, subtitleSize, highlightColor);
        }
        else
        {
            // renderers already exist: push fresh parameters to the page showing the dock renderer
            XContext xContext = ((Launcher)context).getTextureLoader();
            // On a repeat call the context must be a Launcher or the cast above throws
            // ClassCastException; if it has no texture loader, the page keeps its old parameters.
            if (xContext != null)
            {
                TextPage textPage = xContext.getEventHandler().getPage(dockRenderer);
                // The replacement parameters differ from the first-call renderer: the fifth
                // argument is true and no highlight colour is passed.
                TextParams textParams = new TextParams(LauncherDimens.textBoxWidth, LauncherDimens.textBoxHeight, LauncherDimens.screenDensity, iconRadius, true, shadowColor, textSize, titleSize, subtitleSize);
                if (titleBackground)
                    textParams.setBackground(glowR, glowG, glowB);
                textPage.setParams(textParams);
            }
        }
        int workspaceIconRadius = resources.getInteger(2131296271);
        // Workspace labels use their own radius resource, while folder labels pass iconWidth in
        // that same argument slot; both renderers are rebuilt on every call.
        workspaceRenderer = new TextParams(LauncherDimens.textBoxWidth, LauncherDimens.textBoxHeight, LauncherDimens.screenDensity, workspaceIconRadius, false, shadowColor, textSize, titleSize, subtitleSize, highlightColor);
        folderRenderer = new TextParams(LauncherDimens.textBoxWidth, LauncherDimens.textBoxHeight, LauncherDimens.screenDensity, iconWidth, true, shadowColor, textSize, titleSize, subtitleSize, highlightColor);
        // Uses the platform's status_bar_height dimension when it exists; an identifier of 0 means
        // it doesn't, so the code falls back to 25 dp, e.g. 50 px at density 2.0.
        if (statusBarHeight == -2147483648)
        {
            int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (identifier > 0)
                statusBarHeight = context.getResources().getDimensionPixelSize(identifier);
            else
                statusBarHeight = (int)(25.0F * context.getResources().getDisplayMetrics().density);
        }
        rowCount = resources.getInteger(2131296337);
        loadLayoutMetrics();
        badgeTextSize = resources.getInteger(2131296325);
        // iconRadius is updated only after the dock and home renderers were built, so on the first
        // call they receive the static default radius.
        iconRadius = resources.getInteger(2131296271);
        // Fixed dp values are converted to pixels and truncated: at density 3.0, statusMargin is
        // 75, iconMargin 60, strokeWidth 6 and badgeTextSize 27.
        statusMargin = (int)(25.0F * displayMetrics.density);
        iconMargin = (int)(20.0F * displayMetrics.density);
        strokeWidth = (int)(2.0F * displayMetrics.density);
        badgeTextSize = (int)(9.0F * displayMetrics.density);
        loadSlideLoop(appContext);
        loadLauncherInPreview(appContext);
        loadTouchPointEffect(appContext);
    }

    public static boolean isIconTitleBackground(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_icon_title_background", false);
    }

    /**
     * cellWidth = (screenWidth - left padding - right padding - (i - 1) * horizontal spacing) / i,
     * where i, from LauncherConfig's getIconWidth, acts as the number of cells per row. With width
     * 1080, paddings 30 and 30, spacing 20 and i = 4: (1080 - 60 - 60) / 4 = 240, and cellScale =
     * 240 / 1080, about 0.222.
     */
    private static void loadLayoutMetrics()
    {
        Resources resources = appContext.getResources();
        iconGap = resources.getInteger(2131296369);
        rowGap = resources.getInteger(2131296371);
        columnCount = resources.getInteger(2131296323);
        maxRows = resources.getInteger(2131296324);
        dockHeight = resources.getInteger(2131296290);
        spacings = resources.getIntArray(2131099653);
        int i = LauncherConfig.getInstance().getIconWidth();
        int j = LauncherConfig.getInstance().getIconHeight();
        cellWidth = (screenWidth - LauncherDimens.gridPaddingLeft - LauncherDimens.gridPaddingRight - (i - 1) * LauncherDimens.cellSpacingX) / i;
        cellScale = cellWidth / screenWidth;
        // pageOffset is the cell height times the value from LauncherConfig's getIconHeight.
        pageOffset = LauncherDimens.cellHeight * j;
    }

    /**
     * Copies the theme_package and smart_dock extras into default preferences with a synchronous
     * commit; a missing extra is written as null, which removes that key.
     */
    public static void saveThemeSettings(Context context, Intent intent)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("theme_package", intent.getStringExtra("theme_package"));
        editor.putString("smart_dock", intent.getStringExtra("smart_dock"));
        editor.commit();
    }

    /**
     * Each load method re-reads one preference into its static flag and the matching getter
     * returns the cached value, so the getter reflects a changed preference only after the load
     * method runs again.
     */
    public static boolean loadSlideLoop(Context context)
    {
        slideLoop = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_slide_loop", false);
        return slideLoop;
    }

    public static boolean isSlideLoop()
    {
        return slideLoop;
    }

    public static boolean loadLauncherInPreview(Context context)
    {
        launcherInPreview = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_launcher_in_preview", false);
        return launcherInPreview;
    }

    public static boolean isLauncherInPreview()
    {
        return launcherInPreview;
    }

    public static void loadTouchPointEffect(Context context)
    {
        // Unlike the other flags, this one defaults to true when the preference was never set.
        touchPointEffect = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_touch_point_effect", true);
    }

    public static boolean isTouchPointEffect()
    {
        return touchPointEffect;
    }
}
