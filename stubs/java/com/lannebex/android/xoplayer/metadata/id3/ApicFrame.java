// Stand-in for ExoPlayer 2.13's ID3 ApicFrame (renamed fork): an attached picture.
package com.lannebex.android.xoplayer.metadata.id3;

import com.lannebex.android.xoplayer.metadata.Metadata;

/**
 * Carries no ID3 frame id or equality, unlike the library frame, whose id is APIC.
 */
public final class ApicFrame implements Metadata.Entry {
    public final String mimeType;
    public final String description;
    public final int pictureType;
    public final byte[] pictureData;

    public ApicFrame(String mimeType, String description, int pictureType, byte[] pictureData) {
        this.mimeType = mimeType;
        this.description = description;
        this.pictureType = pictureType;
        this.pictureData = pictureData;
    }
}
