package com.lannebex.drmagent;

/**
 * The media formats a {@link DRMContent} can be created from.
 */
public enum DRMContentFormat {
    CFF,
    PIFF,
    MP4,
    HTTP_LIVE_STREAMING,
    SMOOTH_STREAMING,
    MPEG_DASH;

    /**
     * The number the native layer knows this format by.
     */
    public int getInternalOrdinal() {
        return ordinal() + 1;
    }
}
