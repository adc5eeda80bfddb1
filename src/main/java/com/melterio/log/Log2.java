package com.melterio.log;

import android.opengl.GLES20;
import android.util.Log;

/**
 * The engine's log. Level 1 opens an indented block after its line, -1 closes it before its line,
 * 0 is a plain line.
 */
public class Log2 {
    private static final String TAG = "XUI";
    private static int depth = 0;

    public static void log(int level, String msg) {
        log(level, msg, false);
    }

    /**
     * error logs the line as an error instead of a debug line.
     */
    public static void log(int level, String msg, boolean error) {
        if (level < 0 && depth > 0) {
            depth--;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        sb.append(msg);
        if (error) {
            Log.e(TAG, sb.toString());
        } else {
            Log.d(TAG, sb.toString());
        }
        if (level > 0) {
            depth++;
        }
    }

    public static void print(String msg) {
        log(0, msg);
    }

    public static void print(int level, String msg) {
        log(level, msg);
    }

    /**
     * Logs every pending GL error, naming the operation that preceded it.
     */
    public static void checkGlError(String op) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            log(0, op + ": glError " + error, true);
        }
    }
}
