// Stand-in for the renamed ExoPlayer 2.13 fork's VersionPlayer: the library version it reports.
package com.lannebex.android.xoplayer;

public final class VersionPlayer {
    public static final String XO_PLAYER_VERSION = "2.13.3";

    private VersionPlayer() {
    }
}
