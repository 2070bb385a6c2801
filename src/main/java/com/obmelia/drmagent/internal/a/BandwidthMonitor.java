package com.obmelia.drmagent.internal.a;

import java.util.ArrayList;
import java.util.List;

/**
 * The request metrics measured for one download; pooled, and emptied before reuse.
 */
public final class BandwidthMonitor {

    public final List<RequestMetrics> samples = new ArrayList<>();

    public void reset() {
        this.samples.clear();
    }
}
