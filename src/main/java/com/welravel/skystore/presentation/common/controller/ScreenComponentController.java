/*
 * Base framework fragment for pieces of a screen. Each one receives the page's dispatcher when it
 * attaches to a PageController and is not allowed to start activities itself. All four
 * startActivity and startActivityForResult overloads are final and throw IllegalAccessError, so
 * any activity launch has to go through the PageController.
 */
package com.welravel.skystore.presentation.common.controller;

import android.content.Intent;
import android.os.Bundle;

import lua.StringLookup;

public abstract class ScreenComponentController<CTADispatcherT> extends android.app.Fragment {

    private final static String START_ACTIIVTY_FORBIDDEN_MSG = null;

    static {
        StringLookup.init(ScreenComponentController.class, 1065);
    }

    /**
     * Stays null until setCTADispatcher runs, which normally happens when the fragment attaches to
     * its PageController.
     */
    protected CTADispatcherT ctaDispatcher;
    public final void setCTADispatcher(CTADispatcherT ctaDispatcher) {
        this.ctaDispatcher = ctaDispatcher;
    }

    @Override
    public final void startActivity(Intent intent) {
        throw new IllegalAccessError(StringLookup.get(1212));
    }

    @Override
    public final void startActivity(Intent intent, Bundle options) {
        throw new IllegalAccessError(
                "Only pageControllers should startActivities from CTA events, should this be an " +
                        "exception override startActivity(Intent, Bundle)\\startActivityForResult(Intent,int,Bundle)");
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        throw new IllegalAccessError(
                "Only pageControllers should startActivities from CTA events, should this be an " +
                        "exception override startActivity(Intent, Bundle)\\startActivityForResult(Intent,int,Bundle)");
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        throw new IllegalAccessError(
                "Only pageControllers should startActivities from CTA events, should this be an " +
                        "exception override startActivity(Intent, Bundle)\\startActivityForResult(Intent,int,Bundle)");
    }
}
