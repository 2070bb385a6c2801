// Stand-in for ExoPlayer 2.13's TrackEncryptionBox (renamed fork): the default encryption of an MP4 track.
package com.lannebex.android.xoplayer.extractor.mp4;

/**
 * Stores its arguments unchecked, unlike the library, which needs exactly one of a nonzero IV size
 * or a default IV and derives crypto data.
 */
public final class TrackEncryptionBox {
    public final boolean isEncrypted;
    public final String schemeType;
    public final int perSampleIvSize;
    public final byte[] keyId;
    public final int defaultEncryptedBlocks;
    public final int defaultClearBlocks;
    public final byte[] defaultInitializationVector;

    public TrackEncryptionBox(boolean isEncrypted, String schemeType, int perSampleIvSize, byte[] keyId, int defaultEncryptedBlocks,
                              int defaultClearBlocks, byte[] defaultInitializationVector) {
        this.isEncrypted = isEncrypted;
        this.schemeType = schemeType;
        this.perSampleIvSize = perSampleIvSize;
        this.keyId = keyId;
        this.defaultEncryptedBlocks = defaultEncryptedBlocks;
        this.defaultClearBlocks = defaultClearBlocks;
        this.defaultInitializationVector = defaultInitializationVector;
    }
}
