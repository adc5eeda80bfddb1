/*
 * Mutable float color with channels usually in 0 to 1, plus shared preset colors, interpolation,
 * copying, and value-based equality and hashing.
 */
package com.melterio.math;

import java.io.Serializable;

public final class Color implements Serializable, Cloneable {
    /**
     * Presets are shared mutable instances, so setting fields on one changes it for every user.
     */
    public static final Color BLACK = new Color(0.0F, 0.0F, 0.0F, 1.0F);

    public static final Color WHITE = new Color(1.0F, 1.0F, 1.0F, 1.0F);

    public static final Color DARK_GRAY = new Color(0.2F, 0.2F, 0.2F, 1.0F);

    public static final Color GRAY = new Color(0.5F, 0.5F, 0.5F, 1.0F);

    public static final Color LIGHT_GRAY = new Color(0.8F, 0.8F, 0.8F, 1.0F);

    public static final Color RED = new Color(1.0F, 0.0F, 0.0F, 1.0F);

    public static final Color GREEN = new Color(0.0F, 1.0F, 0.0F, 1.0F);

    public static final Color BLUE = new Color(0.0F, 0.0F, 1.0F, 1.0F);

    public static final Color YELLOW = new Color(1.0F, 1.0F, 0.0F, 1.0F);

    public static final Color MAGENTA = new Color(1.0F, 0.0F, 1.0F, 1.0F);

    public static final Color CYAN = new Color(0.0F, 1.0F, 1.0F, 1.0F);

    /**
     * Presets built from byte channels divided by 255.
     */
    public static final Color ORANGE = new Color(0.9843137F, 0.50980395F, 0.0F, 1.0F);

    public static final Color BROWN = new Color(0.25490198F, 0.15686275F, 0.09803922F, 1.0F);

    public static final Color PINK = new Color(1.0F, 0.68F, 0.68F, 1.0F);

    public static final Color TRANSPARENT = new Color(0.0F, 0.0F, 0.0F, 0.0F);

    public float red = 1.0F;

    public float green = 1.0F;

    public float blue = 1.0F;

    public float alpha = 1.0F;

    public Color() {
    }

    public Color(float r, float g, float b, float a) {
        red = r;
        green = g;
        blue = b;
        alpha = a;
    }

    public Color set(float r, float g, float b, float a) {
        red = r;
        green = g;
        blue = b;
        alpha = a;

        return this;
    }

    /**
     * A null argument resets every channel, alpha included, to 0, giving transparent black.
     */
    public Color set(Color another) {
        if (another == null) {
            red = 0.0F;
            green = 0.0F;
            blue = 0.0F;
            alpha = 0.0F;
        } else {
            red = another.red;
            green = another.green;
            blue = another.blue;
            alpha = another.alpha;
        }

        return this;
    }

    /**
     * Per-channel linear blend: alpha 0 gives from, 1 gives to; from BLACK to WHITE at 0.25 every
     * color channel is 0.25.
     */
    public void lerp(Color from, Color to, float alpha) {
        red = from.red * (1.0F - alpha) + to.red * alpha;
        green = from.green * (1.0F - alpha) + to.green * alpha;
        blue = from.blue * (1.0F - alpha) + to.blue * alpha;
        // The parameter named alpha hides the field, so this. is needed to write the channel.
        this.alpha = from.alpha * (1.0F - alpha) + to.alpha * alpha;
    }

    public String toString() {
        return "Color[" + red + ", " + green + ", " + blue + ", " + alpha + "]";
    }

    public Object clone() {
        return copy();
    }

    /**
     * All fields are primitives, so the shallow Object.clone gives a fully independent copy.
     */
    public Color copy() {
        try {
            return (Color) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this branch cannot be reached.
            throw new AssertionError();
        }
    }

    public boolean equals(Object other) {
        boolean result = false;
        if ((other instanceof Color)) {
            if (this == other) {
                result = true;
            } else {
                Color otherColor = (Color) other;
                // Float.compare treats NaN as equal to NaN and -0.0 as different from 0.0,
                // matching floatToIntBits in hashCode.
                if ((Float.compare(red, otherColor.red) == 0) && (Float.compare(green, otherColor.green) == 0) && (Float.compare(blue, otherColor.blue) == 0) && (Float.compare(alpha, otherColor.alpha) == 0)) {
                    result = true;
                }
            }
        }
        return result;
    }

    public int hashCode() {
        int hash = 37;
        // Each step multiplies the running hash by 38 and adds the channel bits, so channel order
        // changes the result.
        hash += 37 * hash + Float.floatToIntBits(red);
        hash += 37 * hash + Float.floatToIntBits(green);
        hash += 37 * hash + Float.floatToIntBits(blue);
        hash += 37 * hash + Float.floatToIntBits(alpha);
        return hash;
    }
}
