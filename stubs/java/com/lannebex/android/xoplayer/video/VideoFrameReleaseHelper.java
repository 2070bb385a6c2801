// Stand-in for ExoPlayer 2.13's VideoFrameReleaseHelper (renamed fork, with a static switch for logging frame release times).
package com.lannebex.android.xoplayer.video;

public final class VideoFrameReleaseHelper {
    static boolean loggingEnabled;

    private VideoFrameReleaseHelper() {
    }

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }
}
