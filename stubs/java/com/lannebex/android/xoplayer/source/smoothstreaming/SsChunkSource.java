// Stand-in for ExoPlayer 2.13's SsChunkSource (renamed fork): the chunks of one SmoothStreaming stream element.
package com.lannebex.android.xoplayer.source.smoothstreaming;

import com.lannebex.android.xoplayer.source.smoothstreaming.manifest.SsManifest;
import com.lannebex.android.xoplayer.trackselection.ExoTrackSelection;
import com.lannebex.android.xoplayer.upstream.LoaderErrorThrower;
import com.lannebex.android.xoplayer.upstream.TransferListener;

public interface SsChunkSource {
    interface Factory {
        SsChunkSource createChunkSource(LoaderErrorThrower manifestLoaderErrorThrower, SsManifest manifest, int streamElementIndex,
                                        ExoTrackSelection trackSelection, TransferListener transferListener);
    }
}
