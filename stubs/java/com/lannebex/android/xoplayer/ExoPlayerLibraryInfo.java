// Stand-in for ExoPlayer 2.13's ExoPlayerLibraryInfo (renamed fork, where TRACE_ENABLED is assignable).
package com.lannebex.android.xoplayer;

public final class ExoPlayerLibraryInfo {
    public static boolean TRACE_ENABLED = true;

    private ExoPlayerLibraryInfo() {
    }
}
