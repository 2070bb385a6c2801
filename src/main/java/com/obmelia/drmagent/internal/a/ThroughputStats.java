package com.obmelia.drmagent.internal.a;

import lua.StringLookup;

/**
 * Helper wrapper class to hold throughput statistics for a period of time
 *
 */
public final class ThroughputStats
{
    public long totalTime;
    public long _effectiveAverage;
    public long _byteCount;

    @Override
    public final String toString()
    {
        // Prints the three fields after a looked-up prefix; nothing is computed here.
        return StringLookup.get(64) + totalTime + ", _effectiveAverage="
                + _effectiveAverage + ", _byteCount=" + _byteCount + '}';
    }
}
