// Stand-in for ExoPlayer 2.13's HlsPlaylistParserFactory (renamed fork): makes the parsers of master and media playlists.
package com.lannebex.android.xoplayer.source.hls.playlist;

import com.lannebex.android.xoplayer.upstream.ParsingLoadable;

public interface HlsPlaylistParserFactory {
    ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser();

    ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser(HlsMasterPlaylist masterPlaylist, HlsMediaPlaylist previousMediaPlaylist);
}
