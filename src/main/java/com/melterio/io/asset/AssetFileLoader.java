/*
 * Resolves asset requests against the app's packaged assets: the base path and request name are
 * joined and normalized, then opened through the AssetManager and wrapped in a stream source
 * holding the open stream.
 */
package com.melterio.io.asset;

import android.content.res.AssetManager;

import com.melterio.io.AppContext;
import com.melterio.io.AssetException;
import com.melterio.io.AssetLoader;
import com.melterio.io.AssetRequest;
import com.melterio.io.StreamSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

public class AssetFileLoader implements AssetLoader {
    private static final Logger LOG = Logger.getLogger(AssetFileLoader.class.getName());

    private String basePath = "";

    public AssetFileLoader() {
    }

    /**
     * Any IOException raised while opening is swallowed, so a missing asset yields null rather
     * than an exception.
     */
    private AssetFileStream openAsset(AppContext context, AssetRequest request, String resolvedPath) throws IOException {
        AssetFileStream result = null;
        try {
            AssetManager assets = context.getContext().getResources().getAssets();
            InputStream stream = assets.open(resolvedPath);
            if (stream != null) {
                result = new AssetFileStream(this, context, request, resolvedPath, stream);
            }
        } catch (IOException ignored) {
        }
        return result;
    }

    @Override
    public void setBasePath(String path) {
        this.basePath = path;
    }

    @Override
    public StreamSource open2(AppContext context, AssetRequest request) {
        // Example: base "/fonts/" and name "/a.ttf" become "/fonts//a.ttf", then "fonts//a.ttf",
        // then "fonts/a.ttf", because AssetManager expects relative paths.
        String fullPath = this.basePath + request.getName();
        if(fullPath.startsWith("/")){
            fullPath = fullPath.substring(1);
        }
        fullPath = fullPath.replace("//", "/");
        try {
            return openAsset(context, request, fullPath);
        } catch (IOException e) {
            throw new AssetException("Failed to open asset " + fullPath, e);
        }
    }

}
