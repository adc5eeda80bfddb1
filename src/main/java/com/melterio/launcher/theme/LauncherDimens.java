/*
 * Global, mutable layout values shared through static fields. The defaults here hold until a
 * theme's icon section is loaded. IconHandler.load then overwrites the cell size, the icon sizes,
 * the icon grid counts, the drawable padding and the message-back size. IconHandler scales every
 * refreshed or uploaded icon bitmap to iconSizeWithShadow.
 */
package com.melterio.launcher.theme;

public class LauncherDimens {
	/**
	 * Copied from iconCellColumnCount after IconHandler.load reads it, so the two fields match
	 * after each icon section load.
	 */
	public static int cellColumnCount = 0;

	public static int itemSize = 41;
	public static int itemMargin = 24;
	public static int itemSpacing = 6;
	public static int scrollX = 0;
	public static int cellWidth = 0;
	public static int cellHeight = 0;
	/**
	 * Side length in pixels of the square every icon texture is scaled to; it stays 120 until the
	 * theme supplies icon_size_with_shadow.
	 */
	public static int iconSizeWithShadow = 120;
	public static int iconViewOffsetY = 0;

	/**
	 * Loaded from an integer theme value with a default of 12 and stored as a float.
	 */
	public static float iconDrawablePadding = 0f;

	public static int pageIndex = 0;

	/**
	 * Both default to 25 when the theme gives no message_back_w or message_back_h.
	 */
	public static float messageBackWidth = 0f;
	public static float messageBackHeight = 0f;
	public static float iconBrickSelectScale = 0f;

	public static int iconSizeNoBg = 50;
	/**
	 * These 4s match the defaults IconHandler.load uses when the theme omits the counts.
	 */
	public static int iconCellRowCount = 4;
	public static int iconCellColumnCount = 4;

	public static int dragState = 0;
	public static float swipeVelocity = 0f;
	public static float swipeDistance = 0f;
	public static int hotseatHeight = 56;
	
	public static int modeStateNormal = 1;
	public static int modeStateEdit = 2;
	public static int folderColumnCount = 4;
	public static int folderRowCount = 4;
	public static int dockColumnCount = 3;
	public static int dockRowCount = 3;
	
	public static float shelfOffsetX = 0f;
	public static float shelfOffsetY = 0f;
	public static float dragScale = 0f;
	public static float pageSpacing = 0f;
	public static float pageScale = 0f;
	public static float flingFactor = 0f;
	public static float rotationAngle = 0f;
	/**
	 * The page-overview grid (pagedview_*_grobal): padding around it, gap between its pages and
	 * the height of a page's title bar.
	 */
	public static int gridPaddingLeft = 0;
	public static int gridPaddingRight = 0;
	public static int gridPaddingTop = 0;
	public static int gridPaddingBottom = 0;
	public static int cellSpacingX = 0;
	public static int cellSpacingY = 0;
	public static int pagedViewTitlebarWidth = 0;
	public static int titleBarHeight = 0;
	public static int gridColumnsA = 0;
	public static int gridColumnsB = 0;
	public static int gridRowsA = 0;
	public static int gridRowsB = 0;
	/**
	 * Padding and cell gaps inside one page.
	 */
	public static int pagePaddingLeft = 0;
	public static int pagePaddingRight = 0;
	public static int pagePaddingTop = 0;
	public static int pagePaddingBottom = 0;
	public static int pageGapHorizontal = 0;
	public static int pageGapVertical = 0;
	
	public static int pageRows = 0;
	public static int pageColumns = 0;
	
	public static int bubbleRadius = 0;
	public static int textSizeLarge = 0;
	public static int textSizeSmall = 0;
	public static int hotseatColumns = 0;
	public static int dockItemCount = 0;
	
	public static float pageFooterHeight = 0f;
	public static int gridColumnsPortrait = 0;
	public static int gridColumnsLandscape = 0;
	public static int gridRowsPortrait = 0;
	public static int gridRowsLandscape = 0;
	public static int cellWidthLandscape = 0;
	
	public static int textBoxWidth = 0;
	public static int textBoxHeight = 0;
	public static int screenDensity = 0;
	
	public static float iconSpacingX = 0;
	public static float iconSpacingY = 0;
	
	public static void setCellWidth(int cellWidth2) {
		// Plain setters with no checks; any int, including a negative one, is stored as given.
		cellWidth = cellWidth2;
	}
	
	public static void setCellHeight(int cellHeight2) {
		cellHeight = cellHeight2;
	}
}
