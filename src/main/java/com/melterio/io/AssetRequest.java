package com.melterio.io;

/**
 * Names one asset to load, by its path under the assets root.
 */
public class AssetRequest {
    private final String name;

    public AssetRequest(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
