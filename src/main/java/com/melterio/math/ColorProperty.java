/*
 * Color property holding 0 to 255 channels that builds a float buffer of the same color scaled to
 * 0 to 1.
 */
package com.melterio.math;

import com.melterio.util.Utils;

import java.nio.FloatBuffer;

public class ColorProperty extends AbstractProperty {
    private short red;
    private short green;
    private short blue;
    private short alpha;

    private FloatBuffer buffer;

    public ColorProperty(int red, int green, int blue, int alpha, ChangeListener listener){
        super(listener);

        this.red = (short) red;
        this.green = (short) green;
        this.blue = (short) blue;
        this.alpha = (short) alpha;

        // The buffer is made once from the constructor values; no setter is shown, so it stays in
        // step with the channels.
        this.buffer = createBuffer();

        markDirty();
    }

    public short getRed() {
        return this.red;
    }

    public short getGreen() {
        return this.green;
    }

    public short getBlue() {
        return this.blue;
    }

    public short getAlpha() {
        return this.alpha;
    }

    public FloatBuffer createBuffer() {
        // Each channel is divided by 255, so 255 becomes 1.0 and 128 about 0.502.
        return Utils.makeFloatBuffer4(getRed() / 255.0f, getGreen() / 255.0f, getBlue() / 255.0f, getAlpha() / 255.0f);
    }

    @Override
    public String toString() {
        return "r:" + red + ", g:" + green + ", b:" + blue + ", a:" + alpha ;
    }

    public float[] toFloatArray(){
        // Unlike the buffer, this array keeps the raw 0 to 255 values, so 255 stays 255.0.
        return new float[]{red, green, blue, alpha};
    }



}
