// Stand-in for ExoPlayer 2.13's ExoTrackSelection (renamed fork): the selected tracks of one group, and the factory of such selections.
package com.lannebex.android.xoplayer.trackselection;

import com.lannebex.android.xoplayer.Format;

public interface ExoTrackSelection {
    int length();

    Format getFormat(int index);

    int indexOf(Format format);

    interface Factory {
    }
}
