package com.melterio.util;

/**
 * Column formatting for the engine's dump tables.
 */
public class TextFormat {

    /**
     * Pads s with spaces to width (on the right when left is true, else on the left); longer
     * strings are cut to width.
     */
    public static String pad(String s, int width, boolean left) {
        if (s == null) {
            s = "null";
        }
        if (s.length() >= width) {
            return s.substring(0, width);
        }
        StringBuilder sb = new StringBuilder(width);
        if (!left) {
            for (int i = s.length(); i < width; i++) sb.append(' ');
        }
        sb.append(s);
        if (left) {
            for (int i = s.length(); i < width; i++) sb.append(' ');
        }
        return sb.toString();
    }
}
