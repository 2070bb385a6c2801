/*
 * Holds a parsed ID3 encapsulated-object frame with its id fixed to GEOB; the MIME type, filename,
 * description and data array are stored as given, without copying.
 */
package com.lannebex.drmagent.id3;

/**
 * A general encapsulated object (GEOB).
 */
public final class GeobFrame extends Id3Frame {
    public final String mimeType;
    public final String filename;
    public final String description;
    public final byte[] data;

    public GeobFrame(String mimeType, String filename, String description, byte[] data) {
        super("GEOB");
        this.mimeType = mimeType;
        this.filename = filename;
        this.description = description;
        this.data = data;
    }
}
