/*
 * Turns the current page into a horizontal wallpaper offset. computeOffsetLimits sizes the virtual
 * wallpaper from the display, setPageCount sets the page range, and scrollTo maps a page and a
 * fling offset to a 0..1 target that OffsetSmoother eases toward. Changed values go to the
 * WallpaperManager once a window token is set. computeOffsetLimits and setPageCount are expected
 * before scrollTo, and dirty makes the next apply snap instead of ease.
 */
package com.renrolin.gesture;

import android.app.WallpaperManager;
import android.content.Context;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class WallpaperScroller
{
    private OffsetSmoother offsetSmoother = null;
    private Context context = null;
    private WallpaperManager wallpaperManager = null;
    /**
     * Used for offset steps and span; it stays -1 until setPageCount is called.
     */
    private int pageCount = -1;
    float offsetX = 0.0F;
    float offsetY = 0.0F;
    /**
     * When true, the next applyOffsets snaps to the target and clears the flag.
     */
    public boolean dirty = false;
    private float scale = 1.0F;
    int wallpaperWidth;
    int wallpaperHeight;
    protected float baseScale = 1.0F;
    private IBinder windowToken;

    public WallpaperScroller(Context context)
    {
        offsetSmoother = new OffsetSmoother(this);
        this.context = context;
        wallpaperManager = WallpaperManager.getInstance(context);
    }

    public void computeOffsetLimits()
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.heightPixels, metrics.widthPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        // Example for 1920x1080: scale = 1.0077 + 1.7778 * 0.3077 = 1.555, so wallpaperWidth is
        // about 2985. wallpaperHeight is 1920 * 1.1 = 2112.
        wallpaperWidth = (int) (longSide * computeScale(longSide, shortSide));
        wallpaperHeight = (int) (longSide * getBaseScaleFactor(longSide, shortSide));
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).
                getDefaultDisplay().getMetrics(metrics);
    }

    public void scrollTo(int currentPage, float flingOffset)
    {
        float offsetX = computeScrollOffset(currentPage, flingOffset);
        // Each scrollTo advances the smoother by one step; reaching the target needs further
        // applyOffsets calls.
        offsetSmoother.setTarget(offsetX);
        applyOffsets();
    }

    public void setPageCount(int pageCount)
    {
        this.pageCount = pageCount;
    }

    protected void applyOffsets()
    {
        boolean flag;
        if(dirty)
        {
            flag = true;
            offsetSmoother.snapToTarget();
            dirty = false;
        }
        else
        {
            flag = offsetSmoother.smoothStep();
        }
        // Offsets are sent only after a snap or a step that moved them, and never before
        // setWindowToken supplies a token.
        if(flag && windowToken != null)
        {
            wallpaperManager.setWallpaperOffsets(windowToken, offsetSmoother.getCurrentX(), offsetSmoother.getCurrentY());
        }
    }

    public void setWindowToken(IBinder inBinder)
    {
        windowToken = inBinder;
    }

    private float computeScrollOffset(int currentPage, float flingOffset)
    {
        int pageWidth = wallpaperWidth;
        // Steps of 1/(pageCount-1) make each page one step: 5 pages give 0.25.
        wallpaperManager.setWallpaperOffsetSteps(1.0F / (pageCount - 1), 1.0F);
        float value = baseScale;
        baseScale = 1.0F;
        int pageSpan = getPageSpan();
        // offset, the current page less the fling offset, is clamped to 0..pageCount-1 before
        // scaling. Example: pageCount 5, page 3 and no fling give offset 3, span 4 and a result
        // of 0.75.
        float offset = currentPage - flingOffset;
        float clamped = Math.max(0.0F, offset > (float) (pageCount - 1) ? pageCount - 1 : offset) * scale;
        baseScale = value;
        value = 0.0F;
        if(pageSpan != 0)
        {
            value = clamped / (float) pageSpan;
        }
        // pageWidth equals wallpaperWidth, so the centring term is 0 and the result is the clamped
        // page fraction, kept within 0..1.
        value = value * (float) pageWidth + (float) (wallpaperWidth - pageWidth) / 2.0F;
        return Math.max(0.0F, Math.min(value / (float) wallpaperWidth, 1.0F));
    }

    private int getPageSpan()
    {
        return pageCount - 1;
    }

    /**
     * Grows with the aspect ratio: a square display gives about 1.3154 and a 16:9 one about 1.555.
     */
    private float computeScale(int longSide, int shortSide)
    {
        return 1.0076923F + ((float) longSide / (float) shortSide) * 0.30769226F;
    }

    /**
     * Always 1.1, whatever the sides.
     */
    private float getBaseScaleFactor(int longSide, int shortSide)
    {
        return 1.1000000238418579F;
    }
}
