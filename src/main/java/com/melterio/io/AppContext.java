package com.melterio.io;

import android.content.Context;

/**
 * Loads the engine's assets (material definitions, shader sources, bitmaps) for one context.
 */
public interface AppContext {
    Context getContext();

    /**
     * Loads the asset with the loader registered for its file extension.
     */
    Object load(AssetRequest request);

    Object loadAsset(String name);

    Object loadBitmap(String name);

    void release();
}
