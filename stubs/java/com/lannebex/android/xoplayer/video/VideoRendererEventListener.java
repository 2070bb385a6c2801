// Stand-in for ExoPlayer 2.13's VideoRendererEventListener (renamed fork): the video renderer's event listener (the stand-in renderer decodes nothing, so reports nothing).
package com.lannebex.android.xoplayer.video;

public interface VideoRendererEventListener {
}
