// Stand-in for ExoPlayer 2.13's ExoPlayer and its Builder (renamed fork): a player over the given renderers.
package com.lannebex.android.xoplayer;

import android.content.Context;

import com.lannebex.android.xoplayer.source.MediaSource;
import com.lannebex.android.xoplayer.trackselection.DefaultTrackSelector;

public interface ExoPlayer extends Player {
    PlayerMessage createMessage(Renderer target);

    void setMediaSource(MediaSource mediaSource);

    final class Builder {
        final Renderer[] renderers;
        DefaultTrackSelector trackSelector;
        LoadControl loadControl;

        public Builder(Context context, Renderer... renderers) {
            this.renderers = renderers;
        }

        public Builder setTrackSelector(DefaultTrackSelector trackSelector) {
            this.trackSelector = trackSelector;
            return this;
        }

        public Builder setLoadControl(LoadControl loadControl) {
            this.loadControl = loadControl;
            return this;
        }

        /**
         * The track selector and load control reach nothing here, since ExoPlayerImpl ignores the
         * builder it is given.
         */
        public ExoPlayer build() {
            return new ExoPlayerImpl(this);
        }
    }
}
