package com.melterio.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a located asset as UTF-8 text (shader sources).
 */
public class RequestLoader {
    private final StreamSource source;

    public RequestLoader(StreamSource source) {
        this.source = source;
    }

    public Object load() {
        InputStream in = source.openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new AssetException("Failed to read " + source.getRequest().getName(), e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
