// Stand-in for ExoPlayer 2.13's Metadata (renamed fork): a list of metadata entries.
package com.lannebex.android.xoplayer.metadata;

public final class Metadata {
    private final Entry[] entries;

    public Metadata(Entry... entries) {
        this.entries = entries;
    }

    public int length() {
        return entries.length;
    }

    public Entry get(int index) {
        return entries[index];
    }

    public interface Entry {
    }
}
