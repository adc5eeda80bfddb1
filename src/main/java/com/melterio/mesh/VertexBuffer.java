/*
 * Stores vertex triples as three packed floats each in a native-order direct buffer that can be
 * passed to native code. add writes at index count and then increments count, put writes at any
 * index without changing count, and putAll overwrites from the start. get and put move the
 * buffer's single position, so after any call it sits just past the last element touched.
 */
package com.melterio.mesh;

import com.melterio.math.Vector3;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class VertexBuffer {
    private FloatBuffer buffer;
    private int count = 0;

    @Override
    public Object clone() {
        return copy();
    }

    public VertexBuffer(int size) {
        // Three floats of 4 bytes per vertex, so a size of 100 gives 1200 bytes, or 300 floats.
        ByteBuffer bb = ByteBuffer.allocateDirect(size * 3 * 4);
        bb.order(ByteOrder.nativeOrder());
        buffer = bb.asFloatBuffer();
    }

    public VertexBuffer(FloatBuffer buffer, int count) {
        // The copy holds the floats from the source's position up to its limit, and count is taken
        // as given.
        ByteBuffer bb = ByteBuffer.allocateDirect(buffer.limit() * 4);
        bb.order(ByteOrder.nativeOrder());
        this.buffer = bb.asFloatBuffer();
        this.buffer.put(buffer);
        this.count = count;
    }


    public int getCount() {
        return count;
    }

    public int getCapacity() {
        // Turns the float capacity back into vertices, so 300 floats give 100.
        return this.buffer.capacity() / 3;
    }

    public void clear() {
        // Like FloatBuffer.clear, this resets only position and limit; the stored floats and count
        // stay.
        this.buffer.clear();
    }

    public Vector3 get(int index) {
        // Vertex n starts at float 3n, for example vertex 5 at float 15; the Vector3 returned gets
        // w = 1.
        this.buffer.position(index * 3);
        return new Vector3(
                this.buffer.get(),
                this.buffer.get(),
                this.buffer.get());
    }

    public void add(Vector3 value) {
        this.put(this.count, value);
        this.count++;
    }

    public void add(float value1, float value2, float value3) {
        this.put(this.count, value1, value2, value3);
        this.count++;
    }


    public void put(int index, Vector3 value) {
        this.buffer.position(index * 3);
        this.buffer.put(value.x);
        this.buffer.put(value.y);
        this.buffer.put(value.z);
    }

    public void put(int index, float value1, float value2, float value3) {
        // Writing past the buffer's limit throws BufferOverflowException, since nothing grows the
        // buffer.
        this.buffer.position(index * 3);
        this.buffer.put(value1);
        this.buffer.put(value2);
        this.buffer.put(value3);
    }

    public FloatBuffer getBuffer() {
        return buffer;
    }

    public void putAll(float[] list) {
        // Starts at float 0 and writes the array as it is, so 6 floats replace vertices 0 and 1;
        // count does not change.
        this.buffer.position(0);
        this.buffer.put(list);
    }

    public VertexBuffer copy() {
        // Rewinding to float 0 makes the copy take the whole buffer up to its limit.
        buffer.position(0);
        return new VertexBuffer(buffer,getCount());
    }
}
