/*
 * Owns at most one HdcpCheckThread: it starts the thread with a clamped interval and stops it by
 * clearing its flag, interrupting it and joining it. Both methods are synchronized, so a start and
 * a stop never interleave.
 */
package com.obmelia.drmagent.internal.e;

import android.content.Context;

import com.obmelia.drmagent.internal.utils.Assertions;

import lua.y;

public class HdcpMonitor {
    private static final String tag = null;
    private HdcpCheckThread checkThread;

    static {
        y.a(HdcpMonitor.class, 240);
    }

    /**
     * Does nothing when no thread is running. Afterwards the reference is cleared, so start can be
     * called again.
     */
    public final synchronized void stop() {
        if (this.checkThread != null) {
            this.checkThread.stopChecking();
            this.checkThread.interrupt();
            try {
                this.checkThread.join();
            } catch (InterruptedException e) {
                e.getMessage();
            }
            this.checkThread = null;
        }
    }

    public final synchronized void start(Context context, int intervalMs) {
        // Calling start twice without a stop in between fails this check.
        Assertions.checkArgument(this.checkThread == null);
        // Clamps the interval to 5000–300000 ms; for example, 1000 becomes 5000 and 600000 becomes
        // 300000.
        if (intervalMs < 5000) {
            intervalMs = 5000;
        } else if (intervalMs > 300000) {
            intervalMs = 300000;
        }
        this.checkThread = new HdcpCheckThread(context, intervalMs);
        this.checkThread.start();
    }
}
