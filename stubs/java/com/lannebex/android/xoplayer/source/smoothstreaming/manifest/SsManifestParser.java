// Stand-in for ExoPlayer 2.13's SsManifestParser (renamed fork): the stand-in player loads no manifests, so this parser parses none unless overridden.
package com.lannebex.android.xoplayer.source.smoothstreaming.manifest;

import android.net.Uri;

import com.lannebex.android.xoplayer.ParserException;
import com.lannebex.android.xoplayer.upstream.ParsingLoadable;

import java.io.IOException;
import java.io.InputStream;

public class SsManifestParser implements ParsingLoadable.Parser<SsManifest> {
    @Override
    public SsManifest parse(Uri uri, InputStream inputStream) throws IOException {
        throw new ParserException("SmoothStreaming manifests are not parsed by this stand-in: " + uri, null);
    }
}
