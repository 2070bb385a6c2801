// Stand-in for ExoPlayer 2.13's MediaChunkIterator (renamed fork): the chunks a track would load next.
package com.lannebex.android.xoplayer.source.chunk;

public interface MediaChunkIterator {
}
