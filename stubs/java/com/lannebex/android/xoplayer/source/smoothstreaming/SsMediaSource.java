// Stand-in for ExoPlayer 2.13's SsMediaSource (renamed fork, whose manifest can be set): a SmoothStreaming stream; loads nothing here.
package com.lannebex.android.xoplayer.source.smoothstreaming;

import com.lannebex.android.xoplayer.MediaItem;
import com.lannebex.android.xoplayer.drm.DrmSessionManager;
import com.lannebex.android.xoplayer.source.MediaSource;
import com.lannebex.android.xoplayer.source.MediaSourceFactory;
import com.lannebex.android.xoplayer.source.smoothstreaming.manifest.SsManifest;
import com.lannebex.android.xoplayer.source.smoothstreaming.manifest.SsManifestParser;
import com.lannebex.android.xoplayer.upstream.DataSource;

/**
 * Stores what it is given and loads nothing; ExoPlayer's source fetches the manifest and builds
 * periods from it.
 */
public final class SsMediaSource extends MediaSource {
    final SsChunkSource.Factory chunkSourceFactory;
    final SsManifestParser manifestParser;
    private SsManifest manifest;

    private SsMediaSource(MediaItem mediaItem, DrmSessionManager drmSessionManager, SsChunkSource.Factory chunkSourceFactory, SsManifestParser manifestParser) {
        super(mediaItem, drmSessionManager);
        this.chunkSourceFactory = chunkSourceFactory;
        this.manifestParser = manifestParser;
    }

    /** A manifest set here is used in place of loading one; null lets the source load it. */
    public void setManifest(SsManifest manifest) {
        this.manifest = manifest;
    }

    public static final class Factory extends MediaSourceFactory {
        final SsChunkSource.Factory chunkSourceFactory;
        final DataSource.Factory manifestDataSourceFactory;
        private SsManifestParser manifestParser;

        public Factory(SsChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
            this.chunkSourceFactory = chunkSourceFactory;
            this.manifestDataSourceFactory = manifestDataSourceFactory;
        }

        public Factory setManifestParser(SsManifestParser manifestParser) {
            this.manifestParser = manifestParser;
            return this;
        }

        @Override
        public SsMediaSource createMediaSource(MediaItem mediaItem) {
            // An unset parser passes null here; ExoPlayer's factory falls back to a new
            // SsManifestParser.
            return new SsMediaSource(mediaItem, drmSessionManager(mediaItem), chunkSourceFactory, manifestParser);
        }
    }
}
