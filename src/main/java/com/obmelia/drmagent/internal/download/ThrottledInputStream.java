/*
 * Caps the read rate of a wrapped stream at rateLimit bits per second using one-second windows.
 * Bits read are summed, and once the sum exceeds the limit the next read sleeps until the window's
 * second has passed, then starts a new window. Long.MAX_VALUE disables throttling.
 */
package com.obmelia.drmagent.internal.download;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

public final class ThrottledInputStream extends FilterInputStream {
    private int bitsInWindow = 0;
    private long rateLimit = 0;
    private long windowStart = System.currentTimeMillis();

    public ThrottledInputStream(InputStream in, long rateLimit) {
        super(in);
        this.rateLimit = rateLimit;
    }

    @Override
    public final int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        if(rateLimit == Long.MAX_VALUE) {
            // No point doing any throttling for uncapped input stream
            return super.read(buffer, byteOffset, byteCount);
        }

        try {
            long now;
            // The check runs before reading, so one read can overshoot: with limit 8000, a
            // 2000-byte read adds 16000 bits and the following read waits.
            if(bitsInWindow > rateLimit) {
                // We've filled the window, wait until a second elapses to slide it forward

                now = System.currentTimeMillis();
                long delay = (windowStart + 1000) - now;
                // A negative delay means the second has already passed, so the window resets
                // without sleeping.
                if(delay >= 0) {
                    Thread.sleep(delay);
                }
                windowStart = System.currentTimeMillis();
                bitsInWindow = 0;
            }

            int size = super.read(buffer, byteOffset, byteCount);

            // The -1 returned at end of stream adds nothing to the window.
            if(size >= 0) {
                // Count the bits read into window
                bitsInWindow += (size * 8);
            }

            return size;
        } catch (InterruptedException ie) {
            // An interrupted sleep surfaces as InterruptedIOException so it fits the IOException
            // signature of read.
            throw new InterruptedIOException();
        }
    }
}
