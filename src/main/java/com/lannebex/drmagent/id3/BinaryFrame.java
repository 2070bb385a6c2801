package com.lannebex.drmagent.id3;

/**
 * Any other frame, as its raw data.
 */
public final class BinaryFrame extends Id3Frame {
    public final byte[] data;

    public BinaryFrame(String id, byte[] data) {
        super(id);
        this.data = data;
    }
}
