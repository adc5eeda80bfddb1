/*
 * Process-wide layout settings kept in one eagerly created instance. It holds the dock position,
 * the cell size taken from LauncherDimens, the grid type and the complexity level. Column and row
 * counts are recomputed from these values on every call. Label and badge visibility are read from
 * system settings on every call, and tap actions are mapped from the page mode.
 */
package com.welrovan.workspace;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.a.dock.ActionType;
import com.a.dock.ComplexLevel;
import com.a.dock.GridType;
import com.a.dock.PageMode;
import com.melterio.launcher.data.DockPosition;
import com.melterio.launcher.theme.LauncherDimens;

public class LauncherConfig {

    private static LauncherConfig instance = new LauncherConfig();

    /**
     * Starts true and is cleared only by applyDeviceSettings; isInitialized reports the current
     * value.
     */
    private boolean initialized = true;

    private DockPosition dockPosition = DockPosition.RIGHT;
    private int cellWidth = LauncherDimens.iconCellColumnCount;
    private int cellHeight = LauncherDimens.iconCellRowCount;
    private int columnCount = 2;
    private int rowCount = 2;
    private ComplexLevel layoutMode = ComplexLevel.COMPLEX_L;
    private GridType cellLayout = GridType.BASE_9_CELLS;

    private LauncherConfig() {
    }

    public static LauncherConfig getInstance() {
        return instance;
    }

    /**
     * The local layoutMode hides the field of the same name, which this method never changes. With
     * the value 9, the nine-cell grid is chosen and the cell size is reloaded from LauncherDimens.
     * In the ORIGINAL case the method returns before that reload, so the cell size stays as it
     * was.
     */
    public void applyDeviceSettings(Context context) {
        ContentResolver contentResolver = context.getContentResolver();


        initialized = false;

        int layoutMode = 9;
        switch (layoutMode) {
            case 9:
                this.cellLayout = GridType.BASE_9_CELLS;
                break;
            case 16:
                this.cellLayout = GridType.BASE_16_CELLS;
                break;
            case 0:
                this.cellLayout = GridType.ORIGINAL;
                return;
        }

        this.cellWidth = LauncherDimens.iconCellColumnCount;
        this.cellHeight = LauncherDimens.iconCellRowCount;
    }

    /**
     * SIMPLE and EDIT map to OPEN_APP and MULTI_SELECT, and AROUND maps to SWITCH_PAGE. COMPLEX
     * gives OPEN_APP while the launcher is in preview and SWITCH_PAGE otherwise. Any other
     * constant keeps the OPEN_APP default, and a null mode throws NullPointerException from the
     * switch.
     */
    public ActionType resolveTapAction(PageMode mode) {
        ActionType action = ActionType.OPEN_APP;

        switch (mode) {
            case SIMPLE: {
                action = ActionType.OPEN_APP;
            }
            break;

            case COMPLEX: {
                if (LauncherConfig2.isLauncherInPreview()) {
                    action = ActionType.OPEN_APP;
                } else {
                    action = ActionType.SWITCH_PAGE;
                }
            }
            break;
            case EDIT: {
                action = ActionType.MULTI_SELECT;
            }
            break;

            case AROUND: {
                action = ActionType.SWITCH_PAGE;
            }
            break;
        }

        return action;
    }

    public DockPosition getDockPosition() {
        return this.dockPosition;
    }

    public int getCellWidth() {
        return cellWidth;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    /**
     * Returns 3 only when the cell width equals the row-count dimension, the cell height equals
     * the column-count dimension and the layout mode is COMPLEX_H; otherwise it returns 2. The
     * result is also written into the field on each call.
     */
    public int getColumnCount() {
        int cellWidth = getCellWidth();
        int cellHeight = getCellHeight();

        if (cellWidth == LauncherDimens.iconCellRowCount
                && cellHeight == LauncherDimens.iconCellColumnCount
                && layoutMode == ComplexLevel.COMPLEX_H) {
            this.columnCount = 3;

        } else {
            this.columnCount = 2;
        }

        return this.columnCount;
    }

    /**
     * Uses the same three-part condition as getColumnCount, giving 3 rows when it holds and 2
     * otherwise, and stores the result in the field.
     */
    public int getRowCount() {
        int cellWidth = getCellWidth();
        int cellHeight = getCellHeight();

        if (cellWidth == LauncherDimens.iconCellRowCount
                && cellHeight == LauncherDimens.iconCellColumnCount
                && layoutMode == ComplexLevel.COMPLEX_H) {
            this.rowCount = 3;

        } else {
            this.rowCount = 2;
        }

        return this.rowCount;
    }

    /**
     * Reads the setting anew on each call. Only the exact string "true" hides labels, so a missing
     * setting, which returns null, or any other text gives false.
     */
    public boolean isLabelHidden(Context context) {
        ContentResolver contentResolver = context.getContentResolver();

        String fps = Settings.System.getString(contentResolver, "launcher_hide_lable");

        return "true".equals(fps);
    }

    /**
     * Follows the same rule as isLabelHidden for its own setting: only an exact "true" hides
     * badges.
     */
    public boolean isBadgeHidden(Context context) {
        ContentResolver contentResolver = context.getContentResolver();

        String fps = Settings.System.getString(contentResolver, "launcher_hide_badge");

        return "true".equals(fps);
    }

    public GridType getCellLayout() {
        return this.cellLayout;
    }

    public ComplexLevel getLayoutMode() {
        return this.layoutMode;
    }


    public boolean isInitialized() {
        return initialized;
    }
}
