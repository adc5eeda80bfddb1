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
     * Used for offset steps and span; it stays -1 until setPageIndex is called.
     */
    private int pageIndex = -1;
    float offsetX = 0.0F;
    float offsetY = 0.0F;
    public boolean dirty = false;
    private float scale = 1.0F;
    int pageCountX;
    int pageCountY;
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
        // Example for 1920x1080: scale = 1.0077 + 1.7778 * 0.3077 = 1.555, so pageCountX is about
        // 2985. pageCountY is 1920 * 1.1 = 2112.
        pageCountX = (int) (longSide * computeScale(longSide, shortSide));
        pageCountY = (int) (longSide * getBaseScaleFactor(longSide, shortSide));
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).
                getDefaultDisplay().getMetrics(metrics);
    }

    public void scrollTo(int pageSize, float currentPage)
    {
        float offsetX = computeScrollOffset(pageSize, currentPage);
        offsetSmoother.setTarget(offsetX);
        applyOffsets();
    }

    public void setPageIndex(int pageIndex)
    {
        this.pageIndex = pageIndex;
    }

    protected void applyOffsets()
    {
        boolean flag;
        // dirty makes this call jump straight to the target; otherwise one smoothing step runs.
        // Offsets are sent only when something changed and a window token is set.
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
        if(flag && windowToken != null)
        {
            wallpaperManager.setWallpaperOffsets(windowToken, offsetSmoother.getCurrentX(), offsetSmoother.getCurrentY());
        }
    }

    public void setWindowToken(IBinder inBinder)
    {
        windowToken = inBinder;
    }

    private float computeScrollOffset(int numScreens, float currentScreen)
    {
        int pageWidth = pageCountX;
        wallpaperManager.setWallpaperOffsetSteps(1.0F / (pageIndex - 1), 1.0F);
        float value = baseScale;
        // baseScale is held at 1 during the calculation and restored after it.
        baseScale = 1.0F;
        int pageSpan = getPageSpan();
        // offset is clamped to 0..pageIndex-1 before scaling. Example: pageIndex 5, 5 screens,
        // current 3 gives offset 2, span 4 and a result of 0.5.
        float offset = numScreens - currentScreen;
        float clamped = Math.max(0.0F, offset > (float) (pageIndex - 1) ? pageIndex - 1 : offset) * scale;
        baseScale = value;
        value = 0.0F;
        // A zero span leaves the offset at 0.
        if(pageSpan != 0)
        {
            value = clamped / (float) pageSpan;
        }
        value = value * (float) pageWidth + (float) (pageCountX - pageWidth) / 2.0F;
        // The result is clamped to 0..1.
        return Math.max(0.0F, Math.min(value / (float) pageCountX, 1.0F));
    }

    private int getPageSpan()
    {
        return pageIndex - 1;
    }

    private float computeScale(int longSide, int shortSide)
    {
        return 1.0076923F + ((float) longSide / (float) shortSide) * 0.30769226F;
    }

    private float getBaseScaleFactor(int longSide, int shortSide)
    {
        return 1.1000000238418579F;
    }
}
