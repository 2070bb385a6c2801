/*
 * Contract for the anchored offers header, which is set up in one of two ways. initOffer takes an
 * offer-selection callback, an SVOD flag and the entitlement state. initPostPurchaseHeader takes a
 * ButtonHolderController in place of the callback. setData passes the asset, optional user
 * options, offer list and selected offer together, and the three setters replace the action
 * listener, offer-selection listener or button controller one at a time.
 */
package com.welravel.skystore.presentation.pdp.views;

import com.welravel.skystore.core.model.vo.client.EntitlementStateVO;
import com.welravel.skystore.core.view.widget.OfferSelectionListener;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.user.entitlement.UserOptionsContent;
import com.welravel.skystore.presentation.pdp.controllers.ButtonHolderController;
import com.welravel.skystore.presentation.pdp.listeners.OnDetailActionListener;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.List;

/**
 * The PDP's anchored offers header, shown when the in-body offer buttons scroll away.
 */
public interface ScrollingBehaviourLayout {

    void initOffer(OfferModel offer, OnDetailActionListener onDetailActionListener, OfferSelectionListener callback,
                   boolean isSVOD, EntitlementStateVO entitlementStateVO);

    void initPostPurchaseHeader(OfferModel offer, EntitlementStateVO entitlementStateVO,
                                OnDetailActionListener onDetailActionListener,
                                ButtonHolderController buttonHolderController);

    /**
     * Has the same parameter types and order as OnDetailActionListener.setOfferAnchoring, so a
     * host can forward that call here unchanged.
     */
    void setData(AssetDetailModel assetDetailModel, Optional<UserOptionsContent> userOptions,
                 List<OfferModel> offers, OfferModel selectedOffer);

    void setActionListener(OnDetailActionListener actionListener);

    void setOnOfferSelectionListener(OfferSelectionListener onOfferSelectionListener);

    void setButtonHolderController(ButtonHolderController buttonHolderController);
}
