package com.lannebex.drm.agent.android.lanlaza;

public final class R {
    private R() { }
}
