/*
 * Stores UV pairs as two packed floats each in a native-order direct buffer. add writes at index
 * count and then increments count, while put overwrites any index without changing count. get and
 * put move the buffer's single position, so after any call it sits just after the last pair
 * touched.
 */
package com.melterio.mesh;

import com.melterio.math.Vector2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class UvBuffer {
    private FloatBuffer buffer;
    private int count = 0;

    @Override
    public Object clone() {
        return copy();
    }

    public UvBuffer(int size) {

        // Two floats of 4 bytes per UV, so a size of 100 gives 800 bytes, or 200 floats.
        ByteBuffer bb = ByteBuffer.allocateDirect(size * 2 * 4);
        bb.order(ByteOrder.nativeOrder());
        buffer = bb.asFloatBuffer();
    }

    public UvBuffer(FloatBuffer buffer, int count) {
        ByteBuffer bb = ByteBuffer.allocateDirect(buffer.limit() * 4);
        bb.order(ByteOrder.nativeOrder());
        this.buffer = bb.asFloatBuffer();
        // Copies the floats from the source's position up to its limit; the new buffer's position
        // ends at its end, and count is taken as given.
        this.buffer.put(buffer);
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void clear() {
        // Like FloatBuffer.clear, this resets only position and limit; the stored floats and count
        // stay.
        this.buffer.clear();
    }

    public Vector2 get(int index) {
        // UV n starts at float 2n, for example UV 7 at float 14.
        this.buffer.position(index * 2);
        return new Vector2(
                this.buffer.get(),
                this.buffer.get());
    }

    public void add(Vector2 value) {

        this.put(this.count, value);

        this.count++;
    }

    public void add(float value1, float value2) {

        this.put(this.count, value1, value2);

        this.count++;
    }

    public void put(int index, Vector2 value) {
        this.buffer.position(index * 2);
        this.buffer.put(value.x);
        this.buffer.put(value.y);
    }

    public void put(int index, float value1, float value2) {
        this.buffer.position(index * 2);
        this.buffer.put(value1);
        this.buffer.put(value2);
    }

    public FloatBuffer getBuffer() {
        return buffer;
    }

    public UvBuffer copy() {
        // Rewinding to float 0 makes the copy take the whole buffer up to its limit.
        buffer.position(0);
        return new UvBuffer(buffer,getCount());
    }
}
