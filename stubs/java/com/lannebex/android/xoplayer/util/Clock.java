// Stand-in for ExoPlayer 2.13's Clock (renamed fork): the time source, by default the system's.
package com.lannebex.android.xoplayer.util;

import android.os.SystemClock;

public interface Clock {
    Clock DEFAULT = SystemClock::elapsedRealtime;

    long elapsedRealtime();
}
