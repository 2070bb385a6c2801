/*
 * Checks that ThrottledInputStream, wrapped around an in-memory stream with a limit of 8000, holds
 * back 1000-byte reads and still delivers the bytes unchanged.
 */
package com.obmelia.drmagent.internal.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import org.junit.Test;

public class ThrottledInputStreamTest {

    @Test
    public void readsPastTheRateLimitWaitForTheNextWindow() throws Exception {
        byte[] data = new byte[3000];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        InputStream in = new ThrottledInputStream(new ByteArrayInputStream(data), 8000);
        byte[] read = new byte[3000];
        long start = System.currentTimeMillis();
        // Three 1000-byte reads must span at least 900 ms, and the copy must match the source byte
        // for byte.
        for (int offset = 0; offset < read.length; offset += 1000) in.read(read, offset, 1000);
        assertTrue(System.currentTimeMillis() - start >= 900);
        assertArrayEquals(data, read);
    }

    @Test
    public void eachFullWindowWaitsItsOwnSecond() throws Exception {
        InputStream in = new ThrottledInputStream(new ByteArrayInputStream(new byte[5000]), 8000);
        byte[] read = new byte[5000];
        long start = System.currentTimeMillis();
        // Five reads of 1000 bytes must take at least 1900 ms, so each further full window adds
        // its own wait.
        for (int offset = 0; offset < read.length; offset += 1000) in.read(read, offset, 1000);
        assertTrue(System.currentTimeMillis() - start >= 1900);
    }
}
