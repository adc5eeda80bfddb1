package com.melterio.lifecycle;

import com.melterio.app.XContext;
import com.melterio.asset.AssetResource;

import java.util.HashMap;

/**
 * Keeps the material definitions a context has loaded, by path, for its lifetime; destroy()
 * releases their programs.
 */
public class LifecycleHelper {
    private final XContext context;
    private final HashMap<String, AssetResource> assets = new HashMap<String, AssetResource>();

    public LifecycleHelper(XContext context) {
        this.context = context;
    }

    public AssetResource findCachedAsset(String path) {
        return assets.get(path);
    }

    public void cacheAsset(AssetResource asset, String path) {
        assets.put(path, asset);
    }

    /**
     * The cached definition, loaded and cached on first use.
     */
    public AssetResource getAsset(String path) {
        AssetResource asset = assets.get(path);
        if (asset == null) {
            asset = (AssetResource) context.getResourceLoader().loadAsset(path);
            assets.put(path, asset);
        }
        return asset;
    }

    public void destroy() {
        for (AssetResource asset : assets.values()) {
            asset.release();
        }
        assets.clear();
    }
}
