/*
 * Stores RGBA colors as four packed floats each in a native-order direct buffer. add writes at
 * index count and then increments count, while put writes at any index and leaves count alone. get
 * and put both move the buffer's single position, so after any call it sits just past the last
 * color touched.
 */
package com.melterio.mesh;

import com.melterio.math.ByteColor;
import com.melterio.math.Color;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class ColorBuffer {
    private FloatBuffer buffer;

    private int count;

    @Override
    public Object clone() {
        return copy();
    }

    public ColorBuffer(FloatBuffer buffer, int count) {
        // The copy holds floats 0 up to the source's limit, counted from its current position; its
        // own position ends at the end, and count is taken as given.
        this.buffer = ByteBuffer.allocateDirect(buffer.limit() * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.buffer.put(buffer);
        this.count = count;
    }

    public ColorBuffer(int size) {
        // Four floats of 4 bytes per color, so a size of 50 gives 800 bytes, or 200 floats.
        ByteBuffer bb = ByteBuffer.allocateDirect(size * 4 * 4);
        bb.order(ByteOrder.nativeOrder());
        buffer = bb.asFloatBuffer();
    }


    public int getCount() {
        return count;
    }

    public void clear() {
        this.buffer.clear();
    }

    public Color get(int index) {
        // Color n starts at float 4n, for example color 3 at float 12.
        this.buffer.position(index * 4);
        return new Color(
                this.buffer.get(),
                this.buffer.get(),
                this.buffer.get(),
                this.buffer.get());
    }

    public void add(ByteColor value) {
        this.put(this.count, value);

        this.count++;
    }

    public void add(short r, short g, short b, short a) {
        this.put(this.count, r, g, b, a);

        this.count++;
    }

    public void put(int index, ByteColor value) {
        this.buffer.position(index * 4);
        this.buffer.put(value.red);
        this.buffer.put(value.green);
        this.buffer.put(value.blue);
        this.buffer.put(value.alpha);
    }

    public void put(int index, short r, short g, short b, short a) {
        this.buffer.position(index * 4);
        // The shorts widen to float, so a channel of 255 is stored as 255.0.
        this.buffer.put(r);
        this.buffer.put(g);
        this.buffer.put(b);
        this.buffer.put(a);
    }

    public FloatBuffer getBuffer() {
        return buffer;
    }

    public ColorBuffer copy() {
        // Rewinding to float 0 lets the copy constructor take every float up to the limit, not
        // only those after the last write.
        buffer.position(0);
        return new ColorBuffer(buffer,getCount());
    }
}
