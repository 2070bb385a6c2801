// Stand-in for ExoPlayer 2.13's ProgressiveMediaSource (renamed fork): a single media file read through an extractor; loads nothing here.
package com.lannebex.android.xoplayer.source;

import com.lannebex.android.xoplayer.MediaItem;
import com.lannebex.android.xoplayer.drm.DrmSessionManager;
import com.lannebex.android.xoplayer.extractor.DefaultExtractorsFactory;
import com.lannebex.android.xoplayer.upstream.DataSource;

/**
 * The made source keeps only item and DRM manager, and the stored factories never reach it, unlike
 * the library source, which loads through them.
 */
public final class ProgressiveMediaSource extends MediaSource {
    private ProgressiveMediaSource(MediaItem mediaItem, DrmSessionManager drmSessionManager) {
        super(mediaItem, drmSessionManager);
    }

    public static final class Factory extends MediaSourceFactory {
        final DataSource.Factory dataSourceFactory;
        final DefaultExtractorsFactory extractorsFactory;

        public Factory(DataSource.Factory dataSourceFactory, DefaultExtractorsFactory extractorsFactory) {
            this.dataSourceFactory = dataSourceFactory;
            this.extractorsFactory = extractorsFactory;
        }

        @Override
        public ProgressiveMediaSource createMediaSource(MediaItem mediaItem) {
            return new ProgressiveMediaSource(mediaItem, drmSessionManager(mediaItem));
        }
    }
}
