// Stand-in for ExoPlayer 2.13's Format (renamed fork): the description of one media track, with its builder.
package com.lannebex.android.xoplayer;

import com.lannebex.android.xoplayer.drm.DrmInitData;

import java.util.Collections;
import java.util.List;

/**
 * Only some of ExoPlayer's Format fields are kept, so fields such as label, maxInputSize and
 * pcmEncoding are absent. There is no equals or hashCode, so two Formats compare by identity here,
 * while ExoPlayer compares them field by field.
 */
public final class Format {
    public static final int NO_VALUE = -1;
    public final String id;
    public final String language;
    public final int selectionFlags;
    public final int roleFlags;
    public final int averageBitrate;
    public final int peakBitrate;
    /** The peak bitrate where known, else the average one. */
    public final int bitrate;
    public final String codecs;
    public final String containerMimeType;
    public final String sampleMimeType;
    public final List<byte[]> initializationData;
    public final DrmInitData drmInitData;
    public final int width;
    public final int height;
    public final float frameRate;
    public final int channelCount;
    public final int sampleRate;

    private Format(Builder b) {
        id = b.id;
        language = b.language;
        selectionFlags = b.selectionFlags;
        roleFlags = b.roleFlags;
        averageBitrate = b.averageBitrate;
        peakBitrate = b.peakBitrate;
        bitrate = peakBitrate != NO_VALUE ? peakBitrate : averageBitrate;
        codecs = b.codecs;
        containerMimeType = b.containerMimeType;
        sampleMimeType = b.sampleMimeType;
        initializationData = b.initializationData == null ? Collections.emptyList() : b.initializationData;
        drmInitData = b.drmInitData;
        width = b.width;
        height = b.height;
        frameRate = b.frameRate;
        channelCount = b.channelCount;
        sampleRate = b.sampleRate;
    }

    public Builder buildUpon() {
        return new Builder(this);
    }

    public static final class Builder {
        private String id, language, codecs, containerMimeType, sampleMimeType;
        private int selectionFlags, roleFlags;
        private int averageBitrate = NO_VALUE, peakBitrate = NO_VALUE;
        private List<byte[]> initializationData;
        private DrmInitData drmInitData;
        private int width = NO_VALUE, height = NO_VALUE, channelCount = NO_VALUE, sampleRate = NO_VALUE;
        private float frameRate = NO_VALUE;

        public Builder() {
        }

        private Builder(Format f) {
            id = f.id;
            language = f.language;
            selectionFlags = f.selectionFlags;
            roleFlags = f.roleFlags;
            averageBitrate = f.averageBitrate;
            peakBitrate = f.peakBitrate;
            codecs = f.codecs;
            containerMimeType = f.containerMimeType;
            sampleMimeType = f.sampleMimeType;
            initializationData = f.initializationData;
            drmInitData = f.drmInitData;
            width = f.width;
            height = f.height;
            frameRate = f.frameRate;
            channelCount = f.channelCount;
            sampleRate = f.sampleRate;
        }

        public Builder setId(String id) { this.id = id; return this; }

        public Builder setLanguage(String language) { this.language = language; return this; }

        public Builder setSelectionFlags(int selectionFlags) { this.selectionFlags = selectionFlags; return this; }

        public Builder setRoleFlags(int roleFlags) { this.roleFlags = roleFlags; return this; }

        public Builder setAverageBitrate(int averageBitrate) { this.averageBitrate = averageBitrate; return this; }

        public Builder setPeakBitrate(int peakBitrate) { this.peakBitrate = peakBitrate; return this; }

        public Builder setCodecs(String codecs) { this.codecs = codecs; return this; }

        public Builder setContainerMimeType(String containerMimeType) { this.containerMimeType = containerMimeType; return this; }

        public Builder setSampleMimeType(String sampleMimeType) { this.sampleMimeType = sampleMimeType; return this; }

        public Builder setInitializationData(List<byte[]> initializationData) { this.initializationData = initializationData; return this; }

        public Builder setDrmInitData(DrmInitData drmInitData) { this.drmInitData = drmInitData; return this; }

        public Builder setWidth(int width) { this.width = width; return this; }

        public Builder setHeight(int height) { this.height = height; return this; }

        public Builder setFrameRate(float frameRate) { this.frameRate = frameRate; return this; }

        public Builder setChannelCount(int channelCount) { this.channelCount = channelCount; return this; }

        public Builder setSampleRate(int sampleRate) { this.sampleRate = sampleRate; return this; }

        public Format build() {
            return new Format(this);
        }
    }
}
