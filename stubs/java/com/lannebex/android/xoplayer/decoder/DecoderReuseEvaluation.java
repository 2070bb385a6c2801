// Stand-in for ExoPlayer 2.13's DecoderReuseEvaluation (renamed fork): whether a decoder was kept across a format change.
package com.lannebex.android.xoplayer.decoder;

public final class DecoderReuseEvaluation {
}
