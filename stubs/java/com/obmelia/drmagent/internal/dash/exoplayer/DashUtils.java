// Stand-in for the DRM agent's MPEG-DASH module, left out of this build: DASH content is refused as NOT_SUPPORTED.
package com.obmelia.drmagent.internal.dash.exoplayer;

import com.obmelia.drmagent.internal.DRMContentImpl;
import com.lannebex.android.xoplayer.upstream.DataSource;
import com.lannebex.android.xoplayer.upstream.DefaultBandwidthMeter;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMError;

public final class DashUtils {

    private DashUtils() {
    }

    public static DataSource.Factory createDataSourceFactory(DRMContentImpl content, DefaultBandwidthMeter bandwidthMeter) {
        throw new DRMAgentException("MPEG-DASH is not supported", DRMError.NOT_SUPPORTED);
    }
}
