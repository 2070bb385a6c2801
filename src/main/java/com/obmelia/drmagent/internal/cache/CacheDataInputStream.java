package com.obmelia.drmagent.internal.cache;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * The data reader of a cache file.
 */
final class CacheDataInputStream extends DataInputStream {

    CacheDataInputStream(InputStream in) {
        super(in);
    }
}
