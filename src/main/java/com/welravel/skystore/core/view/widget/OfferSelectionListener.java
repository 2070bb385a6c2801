package com.welravel.skystore.core.view.widget;

import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.user.entitlement.UserOptionsContent;
import com.welravel.skystore.support.arrow.optional.Optional;

/**
 * Offers of the programme page: one picked, or its button pressed.
 */
public interface OfferSelectionListener {

    void onOfferCTAPressed(OfferModel offerModel);

    void onOfferUpdated(AssetDetailModel assetDetailModel, OfferModel offerModel, Optional<UserOptionsContent> userOptionsContent);
}
