package com.melterio.io;

/**
 * Finds assets: turns a request into a source its stream can be read from, or null when the
 * asset is not there.
 */
public interface AssetLoader {
    void setBasePath(String path);

    StreamSource open2(AppContext context, AssetRequest request);
}
