// Stand-in for ExoPlayer 2.13's ID3 PrivFrame (renamed fork): private data of an owner.
package com.lannebex.android.xoplayer.metadata.id3;

import com.lannebex.android.xoplayer.metadata.Metadata;

public final class PrivFrame implements Metadata.Entry {
    public final String owner;
    public final byte[] privateData;

    public PrivFrame(String owner, byte[] privateData) {
        this.owner = owner;
        this.privateData = privateData;
    }
}
