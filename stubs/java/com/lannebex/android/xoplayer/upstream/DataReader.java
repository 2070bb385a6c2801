// Stand-in for ExoPlayer 2.13's DataReader (renamed fork): reads bytes.
package com.lannebex.android.xoplayer.upstream;

import java.io.IOException;

public interface DataReader {
    int read(byte[] buffer, int offset, int length) throws IOException;
}
