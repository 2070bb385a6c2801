/*
 * Builds the adult PIN page and its two screens and hands each screen what it needs: the set
 * screen gets the current PIN state, and the validate screen gets preferences, a PIN checker and
 * the rating ID.
 */
package com.welravel.skystore.presentation.AdultPin;

import com.welravel.skystore.core.model.checker.ParentalPinChecker;
import com.welravel.skystore.core.model.vo.client.ParentalPinStateVO;
import com.welravel.skystore.support.preferences.SkyPreferences;

/**
 * Factories for the adult PIN page and screens; each call returns a new instance.
 */
public class Module {

    public static AdultPinPage adultPinPage() {
        return new AdultPinPage();
    }

    /**
     * The PIN state is passed on as given; this factory does not read it.
     */
    public static AdultPinSetScreen adultPinSetScreen(ParentalPinStateVO parentalPinStateVO) {
        return new AdultPinSetScreen(parentalPinStateVO);
    }

    public static AdultPinValidateScreen adultPinValidateScreen(SkyPreferences skyPreferences,
                                                                ParentalPinChecker parentalPinChecker,
                                                                String ratingId) {
        return new AdultPinValidateScreen(skyPreferences, parentalPinChecker, ratingId);
    }
}
