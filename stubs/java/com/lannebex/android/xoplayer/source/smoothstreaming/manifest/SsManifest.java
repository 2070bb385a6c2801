// Stand-in for ExoPlayer 2.13's SsManifest (renamed fork): a SmoothStreaming manifest, its protection and stream elements.
package com.lannebex.android.xoplayer.source.smoothstreaming.manifest;

import com.lannebex.android.xoplayer.Format;
import com.lannebex.android.xoplayer.extractor.mp4.TrackEncryptionBox;

import java.util.List;
import java.util.UUID;

/**
 * Drops the version, timescale, duration, DVR window and look-ahead arguments, which ExoPlayer's
 * manifest keeps.
 */
public class SsManifest {
    public final boolean isLive;
    public final ProtectionElement protectionElement;
    public final StreamElement[] streamElements;

    public SsManifest(int majorVersion, int minorVersion, long timescale, long duration, long dvrWindowLength, int lookAheadCount, boolean isLive,
                      ProtectionElement protectionElement, StreamElement[] streamElements) {
        this.isLive = isLive;
        this.protectionElement = protectionElement;
        this.streamElements = streamElements;
    }

    public static class ProtectionElement {
        public final UUID uuid;
        public final byte[] data;
        public final TrackEncryptionBox[] trackEncryptionBoxes;

        public ProtectionElement(UUID uuid, byte[] data, TrackEncryptionBox[] trackEncryptionBoxes) {
            this.uuid = uuid;
            this.data = data;
            this.trackEncryptionBoxes = trackEncryptionBoxes;
        }
    }

    /**
     * Keeps only type, language and formats; ExoPlayer's element keeps the other arguments too.
     */
    public static class StreamElement {
        public final int type;
        public final String language;
        public final Format[] formats;

        public StreamElement(String baseUri, String chunkTemplate, int type, String subType, long timescale, String name, int maxWidth, int maxHeight,
                             int displayWidth, int displayHeight, String language, Format[] formats, List<Long> chunkStartTimes, long lastChunkDuration) {
            this.type = type;
            this.language = language;
            this.formats = formats;
        }
    }
}
