package com.melterio.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.melterio.view.XView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Small shared helpers: direct float buffers, quad faces, icon and package checks.
 */
public class Utils {

    public static FloatBuffer makeFloatBuffer3(float x, float y, float z) {
        return makeFloatBuffer(new float[]{x, y, z});
    }

    public static FloatBuffer makeFloatBuffer4(float x, float y, float z, float w) {
        return makeFloatBuffer(new float[]{x, y, z, w});
    }

    private static FloatBuffer makeFloatBuffer(float[] values) {
        ByteBuffer bb = ByteBuffer.allocateDirect(values.length * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        fb.put(values);
        fb.position(0);
        return fb;
    }

    /**
     * Adds the quad (lowerLeft, lowerRight, upperRight, upperLeft) to the view's faces as two
     * triangles with the same winding.
     */
    public static void addQuad(XView view, int lowerLeft, int lowerRight, int upperRight, int upperLeft) {
        view.faces().add((short) lowerLeft, (short) lowerRight, (short) upperRight);
        view.faces().add((short) lowerLeft, (short) upperRight, (short) upperLeft);
    }

    /**
     * True when the icon fills its whole square, i.e. none of its four corners is transparent.
     */
    public static boolean checkRectangle(Bitmap icon) {
        int w = icon.getWidth() - 1;
        int h = icon.getHeight() - 1;
        return (icon.getPixel(0, 0) >>> 24) != 0 && (icon.getPixel(w, 0) >>> 24) != 0
                && (icon.getPixel(0, h) >>> 24) != 0 && (icon.getPixel(w, h) >>> 24) != 0;
    }

    public static boolean checkAPPInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
