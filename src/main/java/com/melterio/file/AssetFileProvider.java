package com.melterio.file;

import android.content.res.AssetManager;

/**
 * Files of the APK's assets and of the app's private files directory.
 */
public class AssetFileProvider implements FileProvider {
    private final AssetManager assets;
    private final String filesDir;

    public AssetFileProvider(AssetManager assets, String filesDir) {
        this.assets = assets;
        this.filesDir = filesDir;
    }
}
