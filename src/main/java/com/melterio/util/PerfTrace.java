package com.melterio.util;

import com.melterio.log.Log2;

/**
 * Logs named points in time with the milliseconds since the previous one.
 */
public class PerfTrace {
    private static long last = System.currentTimeMillis();

    public static void mark(String label) {
        long now = System.currentTimeMillis();
        Log2.log(0, "PerfTrace " + label + ": +" + (now - last) + " ms");
        last = now;
    }
}
