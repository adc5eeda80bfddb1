package com.melterio.io;

import java.io.InputStream;

/**
 * A located asset: the request it answers and a way to open its bytes.
 */
public abstract class StreamSource {
    protected final AppContext appContext;
    protected final AssetRequest request;

    public StreamSource(AppContext appContext, AssetRequest request) {
        this.appContext = appContext;
        this.request = request;
    }

    public AssetRequest getRequest() {
        return request;
    }

    public abstract InputStream openStream();
}
