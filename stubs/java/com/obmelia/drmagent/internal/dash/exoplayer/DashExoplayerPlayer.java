// Stand-in for the DRM agent's MPEG-DASH module, left out of this build: DASH content is refused as NOT_SUPPORTED.
package com.obmelia.drmagent.internal.dash.exoplayer;

import android.content.Context;

import com.obmelia.drmagent.internal.DRMContentImpl;
import com.obmelia.drmagent.internal.exoplayer.ExoplayerDelegate;
import com.lannebex.android.xoplayer.upstream.BandwidthMeter;
import com.lannebex.android.xoplayer.upstream.DataSource;
import com.lannebex.android.xoplayer.upstream.DefaultBandwidthMeter;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMError;

public final class DashExoplayerPlayer implements ExoplayerDelegate.RendererBuilder {

    public DashExoplayerPlayer(Context context, DRMContentImpl content, DataSource.Factory dataSourceFactory,
                               DefaultBandwidthMeter bandwidthMeter, int bufferSizeMS, int bufferSizeBP) {
        throw new DRMAgentException("MPEG-DASH is not supported", DRMError.NOT_SUPPORTED);
    }

    @Override
    public void buildRenderers(ExoplayerDelegate delegate, ExoplayerDelegate.RendererBuildCallback callback) {
    }

    @Override
    public BandwidthMeter getBandwidthMeter() {
        return null;
    }
}
