/*
 * Stores triangle faces as three packed shorts each in a native-order direct buffer. add writes at
 * index count and then increments count, while put writes at any index without changing count. get
 * and put move the buffer's single position, so after any call it sits just after the last face
 * touched.
 */
package com.melterio.mesh;

import com.melterio.math.Face;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class IndexBuffer {
    private ShortBuffer buffer;
    private int count;
    private int offset = 0;
    private int stride = 1;
    private boolean locked = false;

    @Override
    public Object clone() {
        return copy();
    }

    public IndexBuffer(int size) {

        // Three shorts of 2 bytes per face, so 10 faces need 60 bytes.
        ByteBuffer bb = ByteBuffer.allocateDirect(size * 3 * 2);
        bb.order(ByteOrder.nativeOrder());
        buffer = bb.asShortBuffer();
    }

    public IndexBuffer(ShortBuffer buffer, int count) {
        // Copies the shorts from the source's position up to its limit, and trusts the count
        // passed in.
        ByteBuffer bb = ByteBuffer.allocateDirect(buffer.limit() * 2);
        bb.order(ByteOrder.nativeOrder());
        this.buffer = bb.asShortBuffer();
        this.buffer.put(buffer);
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void clear() {
        this.buffer.clear();
    }

    public Face get(int index) {
        // Face n starts at short 3n, for example face 4 at short 12.
        this.buffer.position(index * 3);
        return new Face(
                this.buffer.get(),
                this.buffer.get(),
                this.buffer.get());
    }

    public void add(short a, short b, short c) {

        this.put(this.count, a, b, c);

        this.count++;
    }

    public void put(int index, short a, short b, short c) {
        this.buffer.position(index * 3);
        this.buffer.put(a);
        this.buffer.put(b);
        this.buffer.put(c);
    }

    public ShortBuffer getBuffer() {
        return buffer;
    }

    public IndexBuffer copy() {
        buffer.position(0);
        return new IndexBuffer(buffer,getCount());
    }
}
