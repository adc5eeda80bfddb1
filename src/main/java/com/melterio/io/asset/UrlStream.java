/*
 * Stream source for a URL that is opened eagerly at creation. The first read reuses that
 * connection's stream, and each later read opens a new connection with caching disabled.
 */
package com.melterio.io.asset;

import com.melterio.io.AppContext;
import com.melterio.io.AssetException;
import com.melterio.io.AssetRequest;
import com.melterio.io.StreamSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UrlStream extends StreamSource {
    private URL url;
    private InputStream stream;

    /**
     * Connection failures propagate as IOException, and a null input stream yields a null result
     * instead of an instance.
     */
    public static UrlStream open(AppContext context, AssetRequest request,
                                 URL url) throws IOException {
        URLConnection conn = url.openConnection();
        conn.setUseCaches(false);
        InputStream stream = conn.getInputStream();
        return stream == null ? null : new UrlStream(context, request, url, stream);
    }

    private UrlStream(AppContext context, AssetRequest request, URL url, InputStream stream) {
        super(context, request);
        this.url = url;
        this.stream = stream;
    }

    @Override
    public InputStream openStream() {
        // The initial stream is handed out once and cleared, so it is never returned twice.
        if (stream != null) {
            InputStream result = stream;
            stream = null;
            return result;
        }
        try {
            URLConnection conn = url.openConnection();
            conn.setUseCaches(false);
            return conn.getInputStream();
        } catch (IOException ex) {
            // Later failures are wrapped in AssetException, which must be unchecked because
            // openStream declares no checked exceptions.
            throw new AssetException("Failed to read URL " + url, ex);
        }
    }

}
