/*
 * Supplies view animations loaded from animation resources through the application context. Each
 * public method passes one resource id to getAnimation, so every call returns a freshly loaded
 * Animation that callers can start or adjust without affecting the others.
 */
package com.welravel.skystore.core.module.view;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.MainAppModule;

public class AnimationModule {


    public static Animation contentReveal() {
        return getAnimation(R.anim.fade_in_long);
    }

    public static Animation fadeIn() {
        return getAnimation(R.anim.fade_in);
    }

    public static Animation fadeOut() {
        return getAnimation(R.anim.fade_out);
    }

    /**
     * Uses the application context rather than an activity, so no live screen is needed; an
     * unknown id makes loadAnimation throw Resources.NotFoundException.
     */
    private static Animation getAnimation(final int animation) {
        return AnimationUtils.loadAnimation(MainAppModule.mainAppContext(), animation);
    }

    public static Animation logoFadeIn() {
        return getAnimation(R.anim.logo_fade_in);
    }

    public static Animation logoFadeOut() {
        return getAnimation(R.anim.logo_fade_out);
    }

    public static Animation movieBoxSetRevealContent() {
        return getAnimation(R.anim.movie_boxset_reveal_content);
    }

    public static Animation revealContent() {
        return getAnimation(R.anim.reveal_content);
    }

    public static Animation revealWishlistContent() {
        return getAnimation(R.anim.reveal_content_wishlist);
    }

    public static Animation spinner() {
        return getAnimation(R.anim.spin_loading);
    }
}
