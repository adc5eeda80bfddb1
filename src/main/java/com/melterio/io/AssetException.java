package com.melterio.io;

/**
 * An asset that cannot be found, opened or read.
 */
public class AssetException extends RuntimeException {
    public AssetException(String message, Throwable cause) {
        super(message, cause);
    }
}
