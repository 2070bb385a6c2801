// Stand-in for ExoPlayer 2.13's DrmInitData (renamed fork): the DRM scheme data of a piece of media.
package com.lannebex.android.xoplayer.drm;

import java.util.UUID;

public final class DrmInitData {
    public final String schemeType;
    private final SchemeData[] schemeDatas;

    public DrmInitData(SchemeData... schemeDatas) {
        this(null, schemeDatas);
    }

    public DrmInitData(String schemeType, SchemeData... schemeDatas) {
        this.schemeType = schemeType;
        // The scheme data stays in the given order, while ExoPlayer sorts it by UUID, which
        // changes what get returns.
        this.schemeDatas = schemeDatas;
    }

    public SchemeData get(int index) {
        return schemeDatas[index];
    }

    public static final class SchemeData {
        public final UUID uuid;
        public final String mimeType;
        public final byte[] data;

        public SchemeData(UUID uuid, String mimeType, byte[] data) {
            this.uuid = uuid;
            this.mimeType = mimeType;
            this.data = data;
        }
    }
}
