// Stand-in for ExoPlayer 2.13's HlsPlaylistParser (renamed fork): the stand-in player loads no playlists, so this parser parses none.
package com.lannebex.android.xoplayer.source.hls.playlist;

import android.net.Uri;

import com.lannebex.android.xoplayer.ParserException;
import com.lannebex.android.xoplayer.upstream.ParsingLoadable;

import java.io.InputStream;

public final class HlsPlaylistParser implements ParsingLoadable.Parser<HlsPlaylist> {
    public HlsPlaylistParser(HlsMasterPlaylist masterPlaylist, HlsMediaPlaylist previousMediaPlaylist) {
    }

    @Override
    public HlsPlaylist parse(Uri uri, InputStream inputStream) throws ParserException {
        throw new ParserException("HLS playlists are not parsed by this stand-in: " + uri, null);
    }
}
