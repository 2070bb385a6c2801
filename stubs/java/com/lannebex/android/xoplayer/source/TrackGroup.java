// Stand-in for ExoPlayer 2.13's TrackGroup (renamed fork): formats of the same content.
package com.lannebex.android.xoplayer.source;

import com.lannebex.android.xoplayer.Format;

/**
 * Accepts an empty group, which the library constructor rejects.
 */
public final class TrackGroup {
    public final int length;
    private final Format[] formats;

    public TrackGroup(Format... formats) {
        this.formats = formats;
        this.length = formats.length;
    }

    public Format getFormat(int index) {
        return formats[index];
    }

    public int indexOf(Format format) {
        for (int i = 0; i < formats.length; i++) {
            if (formats[i] == format) {
                return i;
            }
        }
        return -1;
    }
}
