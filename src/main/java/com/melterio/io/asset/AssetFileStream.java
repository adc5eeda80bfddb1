/*
 * Stream source for one packaged asset. It hands out the stream opened during lookup once, then
 * reopens the asset by path on each later call.
 */
package com.melterio.io.asset;

import android.content.res.AssetManager;

import com.melterio.io.AppContext;
import com.melterio.io.AssetException;
import com.melterio.io.AssetRequest;
import com.melterio.io.StreamSource;

import java.io.IOException;
import java.io.InputStream;

class AssetFileStream extends StreamSource {
    final AssetFileLoader loader;
    private final String assetPath;

    private InputStream stream;

    public AssetFileStream(AssetFileLoader loader, AppContext context,
                           AssetRequest request, String assetPath, InputStream stream) {
        super( context,request);
        this.loader = loader;
        this.assetPath = assetPath;
        this.stream = stream;
    }

    @Override
    public InputStream openStream() {
        // The first call returns the already-open stream and drops its own reference, so the
        // caller owns closing it. Each later call opens a fresh stream.
        if (stream != null) {
            InputStream result = stream;
            stream = null;
            return result;
        }
        try {
            AssetManager assets = appContext.getContext().getResources().getAssets();
            return assets.open(assetPath);
        } catch (IOException ex) {
            throw new AssetException("Failed to open asset " + assetPath, ex);
        }
    }

}
