// Stand-in for ExoPlayer 2.13's ParsingLoadable (renamed fork): its parser of loaded data.
package com.lannebex.android.xoplayer.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public final class ParsingLoadable {
    private ParsingLoadable() {
    }

    public interface Parser<T> {
        T parse(Uri uri, InputStream inputStream) throws IOException;
    }
}
