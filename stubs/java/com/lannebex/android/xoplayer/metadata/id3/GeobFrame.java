// Stand-in for ExoPlayer 2.13's ID3 GeobFrame (renamed fork): a general encapsulated object.
package com.lannebex.android.xoplayer.metadata.id3;

import com.lannebex.android.xoplayer.metadata.Metadata;

public final class GeobFrame implements Metadata.Entry {
    public final String mimeType;
    public final String filename;
    public final String description;
    public final byte[] data;

    public GeobFrame(String mimeType, String filename, String description, byte[] data) {
        this.mimeType = mimeType;
        this.filename = filename;
        this.description = description;
        this.data = data;
    }
}
