/*
 * Holds a parsed ID3 attached-picture frame with its id fixed to APIC; the MIME type, description,
 * numeric picture type and bytes are stored as passed, with no copy of the array.
 */
package com.lannebex.drmagent.id3;

/**
 * An attached picture (APIC).
 */
public final class ApicFrame extends Id3Frame {
    public final String mimeType;
    public final String description;
    public final int pictureType;
    public final byte[] pictureData;

    public ApicFrame(String mimeType, String description, int pictureType, byte[] pictureData) {
        super("APIC");
        this.mimeType = mimeType;
        this.description = description;
        this.pictureType = pictureType;
        this.pictureData = pictureData;
    }
}
