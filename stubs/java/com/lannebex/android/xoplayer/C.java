// Stand-in for ExoPlayer 2.13's C (renamed fork com.lannebex.android.xoplayer): the constants the code uses.
package com.lannebex.android.xoplayer;

import java.util.UUID;

public final class C {
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    public static final int TRACK_TYPE_AUDIO = 1;
    public static final int TRACK_TYPE_VIDEO = 2;
    public static final int TRACK_TYPE_TEXT = 3;
    public static final int DEFAULT_BUFFER_SEGMENT_SIZE = 64 * 1024;
    public static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

    private C() {
    }
}
