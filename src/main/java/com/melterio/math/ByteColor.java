/*
 * Color with one short per channel, defaulting to opaque white at 255 each.
 */
package com.melterio.math;

public class ByteColor {

    public short red = 255;

    public short green = 255;

    public short blue = 255;

    public short alpha = 255;

    public ByteColor() {

    }

    /**
     * Values are cast without clamping, so 300 stays 300 and values beyond the short range wrap.
     */
    public ByteColor(int red, int green, int blue, int alpha) {
        this.red = (short) red;
        this.green = (short) green;
        this.blue = (short) blue;
        this.alpha = (short) alpha;
    }

    @Override
    public String toString() {
        return "r:" + red + ", g:" + green + ", b:" + blue + ", a:" + alpha;
    }

}
