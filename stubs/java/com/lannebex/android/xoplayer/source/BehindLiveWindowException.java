// Stand-in for ExoPlayer 2.13's BehindLiveWindowException (renamed fork): the position fell behind a live stream's window.
package com.lannebex.android.xoplayer.source;

import java.io.IOException;

public final class BehindLiveWindowException extends IOException {
}
