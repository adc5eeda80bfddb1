/*
 * Opens the request's stream, hands the parsed statements to AssetResource, and turns an
 * IOException into an AssetException naming the request; the finally block closes the stream
 * whether parsing succeeded or threw, ignoring a failed close.
 */
package com.melterio.asset;

import com.melterio.config.parser.ConfigParser;
import com.melterio.io.AssetException;
import com.melterio.io.LoaderFactory;
import com.melterio.io.StreamSource;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads .j3md material definitions with ConfigParser into AssetResources.
 */
public class MaterialDefLoader implements LoaderFactory {

    @Override
    public Object createStream(StreamSource streamSource) {
        InputStream in = streamSource.openStream();
        try {
            return new AssetResource(ConfigParser.parse(in));
        } catch (IOException e) {
            throw new AssetException("Failed to read " + streamSource.getRequest().getName(), e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
