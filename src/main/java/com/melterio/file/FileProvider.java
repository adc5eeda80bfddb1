package com.melterio.file;

/**
 * Where the context's files come from.
 */
public interface FileProvider {
}
