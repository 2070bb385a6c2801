// Stand-in for ExoPlayer 2.13's HlsMediaSource (renamed fork): an HLS stream and the playlist parsers it would use; loads nothing here.
package com.lannebex.android.xoplayer.source.hls;

import com.lannebex.android.xoplayer.MediaItem;
import com.lannebex.android.xoplayer.drm.DrmSessionManager;
import com.lannebex.android.xoplayer.source.MediaSource;
import com.lannebex.android.xoplayer.source.MediaSourceFactory;
import com.lannebex.android.xoplayer.source.hls.playlist.HlsPlaylistParserFactory;
import com.lannebex.android.xoplayer.upstream.DataSource;

/**
 * The factory's parser factory stays null unless set, unlike the library's, which starts with a
 * default, and its data source factory is never passed to the source.
 */
public final class HlsMediaSource extends MediaSource {
    final HlsPlaylistParserFactory playlistParserFactory;

    private HlsMediaSource(MediaItem mediaItem, DrmSessionManager drmSessionManager, HlsPlaylistParserFactory playlistParserFactory) {
        super(mediaItem, drmSessionManager);
        this.playlistParserFactory = playlistParserFactory;
    }

    public static final class Factory extends MediaSourceFactory {
        final DataSource.Factory dataSourceFactory;
        private HlsPlaylistParserFactory playlistParserFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public Factory setPlaylistParserFactory(HlsPlaylistParserFactory playlistParserFactory) {
            this.playlistParserFactory = playlistParserFactory;
            return this;
        }

        @Override
        public HlsMediaSource createMediaSource(MediaItem mediaItem) {
            return new HlsMediaSource(mediaItem, drmSessionManager(mediaItem), playlistParserFactory);
        }
    }
}
