/*
 * Lets PDP views call back into their host: scroll to top, play a resolved AssetPlayable, open a
 * franchise by endpoint, send to STB, sign in, and refresh the buttons with a waiting flag.
 * setOfferAnchoring passes the asset, the optional user options, the offers and the selected offer
 * in one call.
 */
package com.welravel.skystore.presentation.pdp.listeners;

import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.user.entitlement.UserOptionsContent;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.List;

/**
 * What the PDP views and fragments ask of the PDP activity.
 */
public interface OnDetailActionListener {

    void onScrollTop();

    void onPlayRequested(AssetPlayable assetPlayable);

    void onOpenFranchise(String endpoint);

    void onSendToStbRequested();

    void onSignInRequested();

    void onUpdateButtonsRequested(boolean waiting);

    void setOfferAnchoring(AssetDetailModel asset, Optional<UserOptionsContent> userOptions,
                           List<OfferModel> availableOffers, OfferModel selectedOffer);
}
