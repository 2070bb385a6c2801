// Stand-in for ExoPlayer 2.13's ParserException (renamed fork): a failure to parse media or a manifest.
package com.lannebex.android.xoplayer;

import java.io.IOException;

public class ParserException extends IOException {
    public ParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
