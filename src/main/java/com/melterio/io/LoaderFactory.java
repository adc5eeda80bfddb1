package com.melterio.io;

/**
 * Turns a located asset into the object it holds (text, material definition, ...).
 */
public interface LoaderFactory {
    Object createStream(StreamSource streamSource);
}
