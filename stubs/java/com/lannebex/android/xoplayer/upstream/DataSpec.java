// Stand-in for ExoPlayer 2.13's DataSpec (renamed fork, whose uri can be replaced): the region of data to read.
package com.lannebex.android.xoplayer.upstream;

import android.net.Uri;

public final class DataSpec {
    public static final int HTTP_METHOD_GET = 1;
    public static final int HTTP_METHOD_POST = 2;
    public Uri uri;
    public final int httpMethod;
    public final long position;
    /** -1 if unbounded. */
    public final long length;

    public DataSpec(Uri uri, int httpMethod, long position, long length) {
        this.uri = uri;
        this.httpMethod = httpMethod;
        this.position = position;
        this.length = length;
    }

    public String getHttpMethodString() {
        return httpMethod == HTTP_METHOD_POST ? "POST" : "GET";
    }
}
