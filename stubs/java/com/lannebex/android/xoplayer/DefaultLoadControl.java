// Stand-in for ExoPlayer 2.13's DefaultLoadControl (renamed fork): holds the buffering settings it is built with.
package com.lannebex.android.xoplayer;

import com.lannebex.android.xoplayer.upstream.DefaultAllocator;

public class DefaultLoadControl implements LoadControl {
    public static final int DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = 5000;

    final DefaultAllocator allocator;
    final int minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs, targetBufferBytes;
    final boolean prioritizeTimeOverSizeThresholds;

    DefaultLoadControl(Builder b) {
        allocator = b.allocator;
        minBufferMs = b.minBufferMs;
        maxBufferMs = b.maxBufferMs;
        bufferForPlaybackMs = b.bufferForPlaybackMs;
        bufferForPlaybackAfterRebufferMs = b.bufferForPlaybackAfterRebufferMs;
        targetBufferBytes = b.targetBufferBytes;
        prioritizeTimeOverSizeThresholds = b.prioritizeTimeOverSizeThresholds;
    }

    public static final class Builder {
        private DefaultAllocator allocator;
        private int minBufferMs = 50000, maxBufferMs = 50000, bufferForPlaybackMs = 2500, bufferForPlaybackAfterRebufferMs = DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS;
        private int targetBufferBytes = -1;
        private boolean prioritizeTimeOverSizeThresholds;

        public Builder setAllocator(DefaultAllocator allocator) {
            this.allocator = allocator;
            return this;
        }

        /**
         * Stores the durations unchecked, where ExoPlayer's builder throws when, for one,
         * minBufferMs is below bufferForPlaybackMs or maxBufferMs is below minBufferMs.
         */
        public Builder setBufferDurationsMs(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs) {
            this.minBufferMs = minBufferMs;
            this.maxBufferMs = maxBufferMs;
            this.bufferForPlaybackMs = bufferForPlaybackMs;
            this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs;
            return this;
        }

        public Builder setTargetBufferBytes(int targetBufferBytes) {
            this.targetBufferBytes = targetBufferBytes;
            return this;
        }

        public Builder setPrioritizeTimeOverSizeThresholds(boolean prioritizeTimeOverSizeThresholds) {
            this.prioritizeTimeOverSizeThresholds = prioritizeTimeOverSizeThresholds;
            return this;
        }

        /**
         * Leaves the allocator null when none was set, where ExoPlayer's build creates a default
         * allocator.
         */
        public DefaultLoadControl build() {
            return new DefaultLoadControl(this);
        }
    }
}
