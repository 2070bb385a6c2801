// Stand-in for ExoPlayer 2.13's DefaultExtractorsFactory (renamed fork): the container extractors of a progressive source.
package com.lannebex.android.xoplayer.extractor;

public final class DefaultExtractorsFactory {
}
