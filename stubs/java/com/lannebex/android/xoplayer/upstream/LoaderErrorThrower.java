// Stand-in for ExoPlayer 2.13's LoaderErrorThrower (renamed fork): throws a loader's pending error.
package com.lannebex.android.xoplayer.upstream;

import java.io.IOException;

public interface LoaderErrorThrower {
    void maybeThrowError() throws IOException;
}
