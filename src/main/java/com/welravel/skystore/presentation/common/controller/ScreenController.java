/*
 * Base for a page's main or dialog screen: Page gives it its dispatcher, shows it and cleans it
 * up, and it saves its state into the page bundle.
 */
package com.welravel.skystore.presentation.common.controller;

import android.os.Bundle;

public abstract class ScreenController<T> {

    protected T ctaDispatcher;
    public void setCTADispatcher(T ctaDispatcher) {
        this.ctaDispatcher = ctaDispatcher;
    }

    /**
     * Subclasses expose this as a public static CREATOR field, which Page reads reflectively.
     */
    public interface Creator<SCT> {
        SCT createFromBundle(Bundle state);
    }

    public void onCleanup(PageController pageController) {}
    public abstract void saveScreenState(Bundle state);
    public abstract void onShow(PageController pageController);
}
