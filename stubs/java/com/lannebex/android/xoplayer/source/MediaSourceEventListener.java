// Stand-in for ExoPlayer 2.13's MediaSourceEventListener (renamed fork): the listener of a media source's loads (the stand-in sources load nothing).
package com.lannebex.android.xoplayer.source;

public interface MediaSourceEventListener {
}
