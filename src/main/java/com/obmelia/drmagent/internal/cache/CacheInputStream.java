package com.obmelia.drmagent.internal.cache;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;

/**
 * Reads a cache file; a file that ends before its item does is reported as truncated.
 */
final class CacheInputStream extends FilterInputStream {

    CacheInputStream(BufferedInputStream in) {
        super(in);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = super.read(b, off, len);
        if (n < 0 && len > 0) {
            throw new EOFException("Cache file is truncated");
        }
        return n;
    }
}
