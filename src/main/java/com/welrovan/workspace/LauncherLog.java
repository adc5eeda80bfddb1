/*
 * Formats launcher log messages and sends them at debug, warn or error level under one fixed tag.
 * Every message passes through formatMessage, which turns String[] arguments into bracketed lists
 * and prefixes the current thread's id and name to the String.format output.
 */
package com.welrovan.workspace;

import android.util.Log;

public class LauncherLog
{
    /**
     * Joins the items with ", " inside brackets: {"a","b"} becomes "[a, b]" and an empty array
     * becomes "[]". The last element is appended outside the loop so that no trailing separator is
     * added.
     */
    private static String joinArray(String[] values)
    {
        String result;
        if (values.length == 0)
            result = "[]";
        else
        {
            StringBuilder builder = new StringBuilder("[");
            int i = -1 + values.length;
            for (int j = 0; j < i; j++)
                builder.append(values[j]).append(", ");
            builder.append(values[i]);
            result = builder.append("]").toString();
        }
        return result;
    }

    /**
     * Replaces String[] arguments in the caller's array before formatting, because String.format
     * would otherwise print the array object. For example, thread 12 named main with ("%s",
     * {"x","y"}) gives "[12,main] [x, y]".
     */
    private static String formatMessage(String format, Object... args)
    {
        for (int i = 0; ; i++)
        {
            String result;
            if (i >= args.length)
            {
                String message = String.format(format, args);
                result = "[" + Thread.currentThread().getId() + "," + Thread.currentThread().getName() + "] " + message;
                return result;
            }
            if ((args[i] instanceof String[]))
                args[i] = joinArray((String[])(String[])args[i]);
        }
    }

    public static void debug(String format, Object... args)
    {
        Log.d("XLauncher", formatMessage(format, args));
    }

    public static void error(String format, Object... args)
    {
        Log.e("XLauncher", formatMessage(format, args));
    }

    public static void logStackTrace()
    {
        // Captures the current call stack without throwing and logs each frame at debug level
        // after a separator line; the first frame is this method itself.
        StackTraceElement[] stackTrace = new Exception().getStackTrace();
        debug("----------------------", new Object[0]);
        int i = stackTrace.length;
        for (int j = 0; j < i; j++)
            debug("" + stackTrace[j].toString(), new Object[0]);
    }

    public static void warn(String format, Object... args)
    {
        Log.w("XLauncher", formatMessage(format, args));
    }
}
