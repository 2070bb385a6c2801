// Stand-in for ExoPlayer 2.13's ID3 BinaryFrame (renamed fork): a frame kept as raw bytes.
package com.lannebex.android.xoplayer.metadata.id3;

import com.lannebex.android.xoplayer.metadata.Metadata;

public final class BinaryFrame implements Metadata.Entry {
    public final String id;
    public final byte[] data;

    public BinaryFrame(String id, byte[] data) {
        this.id = id;
        this.data = data;
    }
}
