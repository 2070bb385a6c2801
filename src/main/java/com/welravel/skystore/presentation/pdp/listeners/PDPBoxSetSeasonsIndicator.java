/*
 * Contract for the season tabs and season pages of a box set. initialize hands over the root view
 * plus the episode, season-details request and PDP-details listeners, and clearListeners is its
 * counterpart. setDetails delivers everything needed to build the pages in one call. Afterwards
 * the update methods replace only the entitlement, the franchise or the playable list. Seasons are
 * addressed by position, and setAssetPlayableSeasonTab maps an asset id back to that position.
 */
package com.welravel.skystore.presentation.pdp.listeners;

import android.app.FragmentManager;
import android.view.View;

import com.welravel.skystore.core.model.dispatcher.listener.BoxSetSeasonDetailsDispatcherListener;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.model.vo.client.FranchiseVO;
import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.core.model.vo.client.enumeration.EntitlementType;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.user.entitlement.UserOptionsContent;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.List;

/**
 * The season tabs and pages of a TV box set on the PDP.
 */
public interface PDPBoxSetSeasonsIndicator {

    void initialize(View view, OnBoxSetSeasonListActionListener actionListener,
                    BoxSetSeasonDetailsDispatcherListener requestListener,
                    OnPdpDetailsActionListener onPdpDetailsActionListener);

    void clearListeners();

    void notifyDataSetChanged();

    void scrollActiveToPosition(int position);

    void selectSeason(int position);

    /**
     * Returns the index of the season that holds the given asset.
     */
    int setAssetPlayableSeasonTab(ProgrammeDetailsWrapperVO detailsWrapperVO, String assetId);

    /**
     * Takes the framework android.app.FragmentManager, not the AndroidX one, so callers must pass
     * the platform manager. The offers, entitlement types and optional user options travel
     * alongside the single EntitlementVO.
     */
    void setDetails(FragmentManager fragmentManager, ProgrammeDetailsWrapperVO programmeDetailsWrapperVO,
                    EntitlementVO entitlement, FranchiseVO franchise, boolean forceReset, List<OfferModel> offers,
                    List<EntitlementType> entitlements, Optional<UserOptionsContent> userOptionsContent,
                    AssetDetailModel currentAsset);

    void updateEntitlement(EntitlementVO entitlement);

    void updateFranchise(FranchiseVO franchise);

    void updateWithAssetPlayables(List<AssetPlayable> assetPlayables);
}
