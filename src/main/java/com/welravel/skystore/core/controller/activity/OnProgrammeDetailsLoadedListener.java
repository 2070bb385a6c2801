/*
 * Two callbacks deliver a loaded programme. showDetailsFragment hands over the asset, the user
 * options, the details, the entitlement and its types, the session and the favourite. setState
 * hands over the offers as a preferred one, a second one and the full available list, together
 * with the playable asset and the remote download options.
 */
package com.welravel.skystore.core.controller.activity;

import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.core.model.vo.client.enumeration.EntitlementType;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.FavoriteAssetDto;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.user.authentication.UserSessionDto;
import com.welravel.skystore.models.user.entitlement.UserOptionsContent;
import com.welravel.skystore.models.user.remotedownload.RemoteDownloadOption;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.List;

/**
 * Receives the programme details once they are loaded, and the state of the offers and buttons.
 */
public interface OnProgrammeDetailsLoadedListener {

    /**
     * userOptions comes wrapped in Optional here and in setState, unlike every other argument.
     */
    void showDetailsFragment(AssetDetailModel assetDetailModel, Optional<UserOptionsContent> userOptions, ProgrammeDetailsWrapperVO details,
                             EntitlementVO entitlement, List<EntitlementType> entitlementTypes, UserSessionDto userSessionDto, FavoriteAssetDto favoriteAssetDto);

    /**
     * Receives the same asset, details, entitlement and user options as showDetailsFragment,
     * together with the offer choice, flag and the playback and remote download data.
     */
    void setState(AssetDetailModel assetDetailModel, ProgrammeDetailsWrapperVO details, EntitlementVO entitlement, OfferModel preferredOffer,
                  OfferModel secondOffer, List<OfferModel> availableOffers, boolean flag, AssetPlayable assetPlayable,
                  List<RemoteDownloadOption> remoteDownloadOptions, Optional<UserOptionsContent> userOptions);
}
