// Stand-in for ExoPlayer 2.13's MediaSource (renamed fork): media the player plays; the stand-in sources hold their item and listeners and load nothing.
package com.lannebex.android.xoplayer.source;

import android.os.Handler;

import com.lannebex.android.xoplayer.MediaItem;
import com.lannebex.android.xoplayer.drm.DrmSessionManager;

import java.util.ArrayList;
import java.util.List;

public abstract class MediaSource {
    protected final MediaItem mediaItem;
    protected final DrmSessionManager drmSessionManager;
    protected final List<MediaSourceEventListener> eventListeners = new ArrayList<>();

    protected MediaSource(MediaItem mediaItem, DrmSessionManager drmSessionManager) {
        this.mediaItem = mediaItem;
        this.drmSessionManager = drmSessionManager;
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    public final void addEventListener(Handler handler, MediaSourceEventListener eventListener) {
        eventListeners.add(eventListener);
    }

    public static final class MediaPeriodId {
        public final Object periodUid;

        public MediaPeriodId(Object periodUid) {
            this.periodUid = periodUid;
        }
    }
}
