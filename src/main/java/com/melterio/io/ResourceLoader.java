package com.melterio.io;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.melterio.asset.MaterialDefLoader;
import com.melterio.io.asset.AssetFileLoader;
import com.melterio.io.asset.AssetStreamFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * The context's AppContext: finds assets with its AssetLoader (the APK's assets by default) and
 * reads them with the LoaderFactory registered for their extension: .j3md material definitions,
 * GLSL sources as text.
 */
public class ResourceLoader implements AppContext {
    private Context context;
    private final AssetLoader locator;
    private final HashMap<String, LoaderFactory> loaders = new HashMap<String, LoaderFactory>();

    /**
     * @param flags   reserved; callers pass 0
     * @param locator where assets are found; null for the context's assets
     */
    public ResourceLoader(int flags, Context context, AssetLoader locator) {
        this.context = context;
        this.locator = locator != null ? locator : new AssetFileLoader();
        LoaderFactory text = new AssetStreamFactory();
        registerLoader(text, "vert", "frag", "glsl", "glsllib");
        registerLoader(new MaterialDefLoader(), "j3md");
    }

    public void registerLoader(LoaderFactory loader, String... extensions) {
        for (String ext : extensions) {
            loaders.put(ext, loader);
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    private StreamSource locate(AssetRequest request) {
        StreamSource source = locator.open2(this, request);
        if (source == null) {
            throw new AssetException("Asset not found: " + request.getName(), null);
        }
        return source;
    }

    @Override
    public Object load(AssetRequest request) {
        String name = request.getName();
        LoaderFactory loader = loaders.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        if (loader == null) {
            throw new AssetException("No loader registered for " + name, null);
        }
        return loader.createStream(locate(request));
    }

    @Override
    public Object loadAsset(String name) {
        return load(new AssetRequest(name));
    }

    @Override
    public Object loadBitmap(String name) {
        InputStream in = locate(new AssetRequest(name)).openStream();
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void release() {
        loaders.clear();
    }
}
