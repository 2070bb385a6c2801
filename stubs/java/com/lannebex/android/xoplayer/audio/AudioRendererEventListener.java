// Stand-in for ExoPlayer 2.13's AudioRendererEventListener (renamed fork): the audio renderer's event listener (the stand-in renderer decodes nothing, so reports nothing).
package com.lannebex.android.xoplayer.audio;

public interface AudioRendererEventListener {
}
