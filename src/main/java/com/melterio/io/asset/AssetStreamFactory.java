/*
 * Factory that turns a stream source into a loaded object by running a RequestLoader over it.
 */
package com.melterio.io.asset;

import com.melterio.io.LoaderFactory;
import com.melterio.io.RequestLoader;
import com.melterio.io.StreamSource;

public class AssetStreamFactory implements LoaderFactory {
    public AssetStreamFactory() {
    }

    @Override
    public Object createStream(StreamSource streamSource) {
        return new RequestLoader(streamSource).load();
    }

}
