/*
 * Holds the launcher's grid and dock geometry as static fields, which load fills from the display
 * metrics, the LauncherConfig grid sizes, and integer, dimension and array resources. load must
 * run with an Activity before any field is read; until then most fields are zero or null, and each
 * later call overwrites them. Fields with initializers that load never assigns, such as
 * scrollSpeed, iconTextSize and the 128 by 128 icon bitmap size, keep those values.
 */
package com.melterio.launcher.data;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;

import com.melterio.launcher.R$array;
import com.melterio.launcher.R$dimen;
import com.melterio.launcher.R$integer;
import com.melterio.launcher.theme.LauncherDimens;

/**
 * Desktop layout
 */
public class LayoutConfig {

	public static int cellCountX;
	public static int cellCountY;
	public static int iconCountX;
	public static int iconCountY;
	public static float cellsTotal;
	public static float cellPaddingLeft;
	public static float cellPaddingRight;
	public static float cellPaddingTop;
	public static float cellPaddingBottom;
	public static float cellHeight;
	public static float cellGapX;
	public static float cellGapY;
	public static float dockGap;
	public static float iconSize;
	public static float dockIconSize;
	public static float folderColumns;
	public static float folderRows;
	public static float scrollSpeed = 5;
	public static int iconTextSize = 48;
	public static int iconBitmapWidth = 128;
	public static int iconBitmapHeight = 128;
	public static float titleBarHeight;
	public static float screenWidth;
	public static float screenHeight;
	public static float workspaceWidthBase;
	public static float workspaceHeightBase;
	public static float hotseatHeight;
	public static float hotseatWidth;
	public static float dockHeight;
	public static int cellsPerPage;
	public static int iconsPerPage;
	public static int hotseatCount;
	public static int maxPages;
	public static int dotSpacing;
	/** How far a dock cell rises while an item hovers over it. */
	public static float activeLift;
	public static String[] labelArray;
	/**
	 * Per-cell pairs: index 0 holds a width from cell_widths and index 1 the matching title
	 * offset.
	 */
	public static int[][] cellWidths;
	/**
	 * Same pairing for the dock: a hotseat width, then a title offset taken from the same
	 * title_offset array.
	 */
	public static int[][] dockPositions;
    /**
     * Fully qualified class names, one per entry.
     */
    public static final String[] defaultApps = {
            "com.android.camera.CameraLauncher",
            "com.android.mms.ui.ConversationList",
            "com.smartisan.filemanager.activities.FileManagerActivity",
            "com.smartisanos.notes.NotesActivity",
            "com.android.contacts.activities.DialtactsActivity",
            "com.android.settings.Settings",
            "com.smartisanos.calculator.Calculator",
            "com.android.gallery3d.app.Gallery",
            "com.android.contacts.activities.FakePeopleActivity",
            "com.smartisanos.clock.activity.ClockActivity",
    };
	
	/**
	 * Load the dimension resources
	 * 
	 * @param activity
	 *            context
	 * 
	 */
    @SuppressWarnings("deprecation")
    public static void load(Context activity) {
        // The cast means load needs an Activity even though it takes a Context; any other Context
        // throws ClassCastException.
        Display display = ((Activity)activity).getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        DisplayMetrics dm = new DisplayMetrics();

        display.getMetrics(dm);
        if (dm != null) {
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }

        Resources resources = activity.getResources();

        titleBarHeight = resources.getInteger(R$integer.statusbar_height);
        cellCountY = LauncherConfig.getInstance().getColumnCount();
        cellCountX = LauncherConfig.getInstance().getRowCount();
        iconCountX = LauncherConfig.getCellWidth();
        iconCountY = LauncherConfig.getCellHeight();
        // For example, a grid of 4 by 5 gives cellsPerPage 20, and cellsTotal below repeats the
        // same product as a float.
        cellsPerPage = cellCountX * cellCountY;
        iconsPerPage = iconCountX * iconCountY;
        // The dock holds as many slots as the theme's cell column count.
        hotseatCount = LauncherDimens.cellColumnCount;

        cellsTotal = cellCountX * cellCountY;
		cellPaddingLeft = resources.getInteger(R$integer.page_padding_left);
		cellPaddingRight = resources.getInteger(R$integer.page_padding_right);
		cellPaddingTop = resources.getInteger(R$integer.page_padding_top);
		cellPaddingBottom = resources.getInteger(R$integer.page_padding_bottom);
		cellHeight = resources.getInteger(R$integer.cell_height);
		cellGapX = resources.getInteger(R$integer.cells_gap_width);
		cellGapY = resources.getInteger(R$integer.cells_gap_height);
		dockGap = resources.getInteger(R$integer.hotseat_gap);
		// iconSize alone is a pixel dimension resource; the neighbouring values are plain
		// integers, used as stored with no density scaling.
		iconSize = resources.getDimensionPixelSize(R$dimen.itemSize);
		dockIconSize = resources.getInteger(R$integer.hotseat_icon_size);
		folderColumns = resources.getInteger(R$integer.folder_cell_count_x);
		folderRows = resources.getInteger(R$integer.folder_cell_count_y);
		maxPages = resources.getInteger(R$integer.workspace_max_screens);
		dotSpacing = resources.getInteger(R$integer.workspace_dot_spacing);
		activeLift = resources.getInteger(R$integer.cell_hover_distance);

        // Cell widths paired with title offsets
        int[] cellWidth = resources.getIntArray(R$array.cell_widths);
        int[] titleArray = resources.getIntArray(R$array.title_offset);
        // title_offset must have at least as many entries as both cell_widths and hotseat_widths,
        // or these loops throw ArrayIndexOutOfBoundsException.
        cellWidths = new int[cellWidth.length][2];
        for (int i = 0; i < cellWidth.length; i++) {
            cellWidths[i] = new int[2];
            cellWidths[i][0] = cellWidth[i];
            cellWidths[i][1] = titleArray[i];
        }

		// Hotseat
        cellWidth = resources.getIntArray(R$array.hotseat_widths);
        dockPositions = new int[cellWidth.length][2];
		for (int i = 0; i < cellWidth.length; i++) {
			dockPositions[i] = new int[2];
			dockPositions[i][0] = cellWidth[i];
			dockPositions[i][1] = titleArray[i];
		}

		// Label
		labelArray = resources.getStringArray(R$array.workspace_labels);
		dockHeight = resources.getInteger(R$integer.dock_height);
		workspaceHeightBase = resources
				.getInteger(R$integer.workspace_height_base);
		workspaceWidthBase = resources
				.getInteger(R$integer.workspace_width_base);
		// hotseatHeight and dockHeight read the same dock_height resource, so they are equal after
		// load.
		hotseatHeight = resources.getInteger(R$integer.dock_height);
		hotseatWidth = resources.getInteger(R$integer.dock_width);
	}

}
