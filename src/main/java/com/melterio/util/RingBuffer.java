package com.melterio.util;

import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * A growable FIFO ring of objects (first in, first out). Not thread-safe: callers lock.
 */
public class RingBuffer implements Iterable {
    private final ArrayDeque<Object> items;

    public RingBuffer() {
        this(16);
    }

    public RingBuffer(int capacity) {
        items = new ArrayDeque<Object>(capacity);
    }

    public void append(Object o) {
        items.addLast(o);
    }

    public void push(Object o) {
        items.addLast(o);
    }

    /**
     * Removes and returns the oldest element, or null when empty.
     */
    public Object poll() {
        return items.pollFirst();
    }

    public boolean remove(Object o) {
        return items.remove(o);
    }

    public void addAll(RingBuffer other) {
        items.addAll(other.items);
    }

    public void clear() {
        items.clear();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * Oldest first; supports remove().
     */
    @Override
    public Iterator iterator() {
        return items.iterator();
    }
}
