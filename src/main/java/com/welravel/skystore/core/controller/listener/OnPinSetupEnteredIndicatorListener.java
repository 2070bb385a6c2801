/*
 * Hands over both entered PINs, whether a rating was set and the rating, or reports cancellation.
 */
package com.welravel.skystore.core.controller.listener;

import com.welravel.skystore.models.catalog.RatingModel;

public interface OnPinSetupEnteredIndicatorListener {

    void onPinsEntered(String userPin, boolean hasSetRating, String ageVerificationPin, RatingModel rating);

    void onPinSetupCancel();
}
