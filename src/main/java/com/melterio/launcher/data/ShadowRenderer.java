package com.melterio.launcher.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.melterio.launcher.R$array;
import com.melterio.launcher.R$integer;

/**
 * Draws an app icon centred on a square of icon_size_with_shadow pixels over its shadow layers
 * (arrays icon_shadow_radius / icon_shadow_color; icon_shadow_radius_no_bg for icons that fill
 * their whole square).
 */
public class ShadowRenderer {

    /** An icon with its own transparent outline. */
    public static Bitmap composeIcon(Context c, Bitmap icon) {
        return compose(c, icon, R$array.icon_shadow_radius);
    }

    /** An icon that fills its whole square. */
    public static Bitmap composeLargeIcon(Context c, Bitmap icon) {
        return compose(c, icon, R$array.icon_shadow_radius_no_bg);
    }

    private static Bitmap compose(Context c, Bitmap icon, int radiusArray) {
        Resources res = c.getResources();
        int size = res.getInteger(R$integer.icon_size_with_shadow);
        int[] radii = res.getIntArray(radiusArray);
        int[] colors = res.getIntArray(R$array.icon_shadow_color);
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        float left = (size - icon.getWidth()) / 2f;
        float top = (size - icon.getHeight()) / 2f;
        Bitmap alpha = icon.extractAlpha();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < radii.length && i < colors.length; i++) {
            if (radii[i] > 0) {
                paint.setMaskFilter(new BlurMaskFilter(radii[i], BlurMaskFilter.Blur.NORMAL));
            }
            paint.setColor(colors[i]);
            canvas.drawBitmap(alpha, left, top, paint);
        }
        canvas.drawBitmap(icon, left, top, null);
        alpha.recycle();
        return out;
    }
}
