package com.lannebex.drmagent.id3;

/**
 * An ID3 frame found in the stream's timed metadata, identified by its four-character id.
 */
public abstract class Id3Frame {
    public final String id;

    protected Id3Frame(String id) {
        this.id = id;
    }
}
