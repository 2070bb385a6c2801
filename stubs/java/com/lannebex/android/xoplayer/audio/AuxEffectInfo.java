// Stand-in for ExoPlayer 2.13's AuxEffectInfo (renamed fork): an auxiliary audio effect and its send level.
package com.lannebex.android.xoplayer.audio;

public final class AuxEffectInfo {
    public final int effectId;
    public final float sendLevel;

    public AuxEffectInfo(int effectId, float sendLevel) {
        this.effectId = effectId;
        this.sendLevel = sendLevel;
    }
}
