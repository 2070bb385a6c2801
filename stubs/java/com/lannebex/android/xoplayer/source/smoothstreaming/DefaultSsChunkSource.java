// Stand-in for ExoPlayer 2.13's DefaultSsChunkSource (renamed fork): the chunks of a stream element read through a data source; loads nothing here.
package com.lannebex.android.xoplayer.source.smoothstreaming;

import com.lannebex.android.xoplayer.source.smoothstreaming.manifest.SsManifest;
import com.lannebex.android.xoplayer.trackselection.ExoTrackSelection;
import com.lannebex.android.xoplayer.upstream.DataSource;
import com.lannebex.android.xoplayer.upstream.LoaderErrorThrower;
import com.lannebex.android.xoplayer.upstream.TransferListener;

/**
 * Stores its arguments only, unlike the library, which builds an MP4 chunk extractor for each
 * track of the element.
 */
public class DefaultSsChunkSource implements SsChunkSource {
    final LoaderErrorThrower manifestLoaderErrorThrower;
    final SsManifest manifest;
    final int streamElementIndex;
    final ExoTrackSelection trackSelection;
    final DataSource dataSource;

    public DefaultSsChunkSource(LoaderErrorThrower manifestLoaderErrorThrower, SsManifest manifest, int streamElementIndex,
                                ExoTrackSelection trackSelection, DataSource dataSource) {
        this.manifestLoaderErrorThrower = manifestLoaderErrorThrower;
        this.manifest = manifest;
        this.streamElementIndex = streamElementIndex;
        this.trackSelection = trackSelection;
        this.dataSource = dataSource;
    }

    public static class Factory implements SsChunkSource.Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /**
         * Ignores the transfer listener, which the library factory adds to the new data source
         * when non-null.
         */
        @Override
        public SsChunkSource createChunkSource(LoaderErrorThrower manifestLoaderErrorThrower, SsManifest manifest, int streamElementIndex,
                                               ExoTrackSelection trackSelection, TransferListener transferListener) {
            return new DefaultSsChunkSource(manifestLoaderErrorThrower, manifest, streamElementIndex, trackSelection, dataSourceFactory.createDataSource());
        }
    }
}
