// Stand-in for ExoPlayer 2.13's PositionHolder (renamed fork): where an extractor asks the input to seek to.
package com.lannebex.android.xoplayer.extractor;

public final class PositionHolder {
    public long position;
}
