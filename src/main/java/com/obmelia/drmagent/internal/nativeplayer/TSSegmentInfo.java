/*
 * Carries the data for one transport-stream segment: a native data handle, the subtitles found in
 * it, its size, the video bit rate and a throughput figure. The native handle is released through
 * DRMAgentNativeBridge.free, either explicitly or by the finalizer as a fallback.
 */
package com.obmelia.drmagent.internal.nativeplayer;

import com.obmelia.drmagent.internal.DRMAgentNativeBridge;
import com.lannebex.drmagent.subtitles.Subtitle;

import java.util.List;

public class TSSegmentInfo {
    public long _dataReference;
    public List<Subtitle> _subtitles;
    public int _segmentSize;
    public int _videoBitRate;
    public int _throughPut;

    @Override
    protected void finalize() throws Throwable {
        // Zero marks a handle that was already released, so the finalizer skips objects on which
        // free() has run.
        if (_dataReference != 0) {
            free();
        }
        super.finalize();
    }

    public synchronized void free() {
        DRMAgentNativeBridge.free(_dataReference);
        // Clearing the handle stops finalize() from releasing it a second time.
        _dataReference = 0;
    }
}
