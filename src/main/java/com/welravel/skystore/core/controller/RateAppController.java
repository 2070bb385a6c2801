/*
 * Drives the rate-app prompt of an activity: it is initialised first, then can add, validate,
 * reset, ignore, rate or show the popup.
 */
package com.welravel.skystore.core.controller;

import android.app.Activity;

public interface RateAppController {

    void initialize(Activity activity);

    void add();

    void validate();

    void reset();

    void ignore();

    void rateApp();

    void showRateAppPopup();
}
