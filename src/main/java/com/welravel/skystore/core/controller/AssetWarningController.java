/*
 * Decides whether a programme detail page should show a region warning. Five checks are gathered:
 * a finished download, a pre-order or coming-soon entitlement, playable content, offers to buy,
 * and franchise type. A warning is returned only when all five are false, and the session's
 * out-of-locale flag then picks OUT_OF_LOCALE over OUT_OF_MARKET. The helpers prefer the user's
 * own options when present and fall back to the asset details only for offers.
 */
package com.welravel.skystore.core.controller;

import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.EntitlementStateVO;
import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.core.model.vo.client.enumeration.DownloadState;
import com.welravel.skystore.core.util.UserOptionUtils;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.Availability;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.user.authentication.UserSessionDto;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.entitlement.UserOptionsContent;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.util.Log;

import java.util.List;

import lua.StringLookup;

public class AssetWarningController {
  private static String TAG;

  static {
    // fills the static string fields of this class
    StringLookup.initStrings(AssetWarningController.class, 378);
  }

  /**
   * NONE means no warning; getWarning chooses between the other two only from the session's
   * out-of-locale flag.
   */
  public enum AssetWarning {NONE, OUT_OF_LOCALE, OUT_OF_MARKET}

  /**
   * A present user options object wins even when its offer list is empty, so an empty present list
   * gives false without looking at the asset's own offers.
   */
  private boolean hasAvailableOffers(
      Optional<UserOptionsContent> userOptions, ProgrammeDetailsWrapperVO assetDetail) {
    List<OfferModel> offers =
        userOptions.isPresent() ? userOptions.get().getOffers() : assetDetail.getOffers();
    return offers.size() > 0;
  }

  /**
   * True as soon as any entitlement's offer is PreOrder or ComingSoon; entitlements without an
   * offer are skipped, and absent options or no entitlements give false.
   */
  private boolean isABoughtPreOrder(Optional<UserOptionsContent> userOptions) {
    if (userOptions.isPresent() && !userOptions.get().getEntitlements().isEmpty()) {
      for (Entitlement entitlement : userOptions.get().getEntitlements()) {
        if (entitlement.getOffer().isPresent() &&
            (entitlement.getOffer().get().getAvailability() == Availability.PreOrder ||
             entitlement.getOffer().get().getAvailability() == Availability.ComingSoon)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Absent user options count as not playable; otherwise the verdict comes from UserOptionUtils.
   */
  private boolean isPlayable(Optional<UserOptionsContent> userOptions) {
    if (userOptions.isPresent()) {
      return UserOptionUtils.from(userOptions.get()).isPlayable();
    }

    return false;
  }

  public AssetWarning getWarning(ProgrammeDetailsWrapperVO assetDetail, EntitlementStateVO entitlementState, DrmDownload download,
                                 UserSessionDto userSession, Optional<UserOptionsContent> userOptions) {


    // A null download, or one not yet in the DOWNLOADED state, does not count even when the
    // entitlement is a download.
    boolean activeDownload = entitlementState.isDownload() && download != null &&
                             download.getDownloadState() == DownloadState.DOWNLOADED;


    boolean isFranchise = assetDetail.getCoreData().getAssetTypeVal() == AssetType.Franchise;

    boolean hasOffersToPurchase = hasAvailableOffers(userOptions, assetDetail);

    // Without a session the asset is treated as in locale, so any warning becomes OUT_OF_MARKET.
    boolean isOutOfLocale = (userSession != null) ? userSession.getContent().getOutOfLocale() : false;

    boolean isABoughtPreOrder = isABoughtPreOrder(userOptions);

    boolean isPlayableContent = isPlayable(userOptions);

    // The logged verdict repeats the expression returned below, so a change to the rule must be
    // made in both places.
    Log.i(TAG, String.format(StringLookup.lookup(1024), activeDownload, isFranchise, hasOffersToPurchase,
                    isOutOfLocale, isABoughtPreOrder, isPlayableContent,
                    (!activeDownload && !isABoughtPreOrder && !isPlayableContent && !hasOffersToPurchase && !isFranchise) ? (isOutOfLocale ? AssetWarning.OUT_OF_LOCALE : AssetWarning.OUT_OF_MARKET) : AssetWarning.NONE)
    );

    // Example: no download, no pre-order, not playable, zero offers, not a franchise and out of
    // locale gives OUT_OF_LOCALE; any one of the five checks true gives NONE.
    return (!activeDownload && !isABoughtPreOrder && !isPlayableContent && !hasOffersToPurchase && !isFranchise) ? (isOutOfLocale ? AssetWarning.OUT_OF_LOCALE : AssetWarning.OUT_OF_MARKET) : AssetWarning.NONE;

  }
}
