package com.melterio.input.target;

/**
 * Something that receives input: a dispatcher or a gesture processor.
 */
public interface InputTarget {
}
