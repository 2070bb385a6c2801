package com.obmelia.drmagent.internal.exoplayer.source;

import com.obmelia.drmagent.internal.exoplayer.ExoplayerDelegate;
import com.lannebex.android.xoplayer.source.smoothstreaming.DefaultSsChunkSource;
import com.lannebex.android.xoplayer.source.smoothstreaming.manifest.SsManifest;
import com.lannebex.android.xoplayer.trackselection.ExoTrackSelection;

/**
 * Chunk source of one stream element of MP4-packaged content: its fragments are read through the
 * content's own MP4DataSource.
 */
public final class MP4ChunkSource extends DefaultSsChunkSource {

    public MP4ChunkSource(ExoplayerDelegate delegate, SsManifest manifest, int elementIndex, ExoTrackSelection trackSelection, MP4DataSource dataSource) {
        super(delegate, manifest, elementIndex, trackSelection, dataSource);
    }
}
