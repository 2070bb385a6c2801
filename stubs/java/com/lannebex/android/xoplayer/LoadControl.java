// Stand-in for ExoPlayer 2.13's LoadControl (renamed fork): the buffering policy handed to the player.
package com.lannebex.android.xoplayer;

public interface LoadControl {
}
