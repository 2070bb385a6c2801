/*
 * Mutable record of one download request: its URL, sample count, byte count and timings, held in
 * public fields that callers set directly. toString joins every field into one line behind a
 * looked-up prefix.
 */
package com.obmelia.drmagent.internal.a;

import java.net.URL;

import lua.StringLookup;

/**
 * Helper wrapper class to hold details about a download request 
 *
 */
public final class RequestMetrics
{
    public URL _url;
    public int _samplesCount;
    public long byteCount;
    public long operationTime;
    public long _startTime;
    public long _endTime;

    @Override
    public final String toString()
    {
        return StringLookup.get(61) + _url + ", _samplesCount="
                + _samplesCount + ", byteCount=" + byteCount + ", operationTime=" + operationTime + ", startTime="
                + _startTime + ", endTime=" + _endTime + '}';
    }
}
