package com.welravel.skystore.core.view.widget;

/**
 * A hero banner that a tap on the view laid over it opens.
 */
public interface HeroComponentBridge {

    void performHeroClick();
}
