/*
 * Derives an EntitlementStateVO for an asset from the user's entitlement, optional purchase and
 * rent offers, and a DRM download record. When the caller passes no download record, it is fetched
 * from the repository by asset id. All three public overloads route into the private getState. The
 * boxset overload passes no offers or download; the other two take the asset id from the
 * entitlement. The private method computes sign-in and download flags, then status flags and
 * allowed actions when an entitlement exists, and finally writes the results into the builder.
 */
package com.welravel.skystore.core.model;

import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.EntitlementStateVO;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.model.vo.client.enumeration.Action;
import com.welravel.skystore.core.model.vo.client.enumeration.DownloadState;
import com.welravel.skystore.core.phenix.model.vo.AssetProgress;
import com.welravel.skystore.models.catalog.OfferModel;

import java.util.HashSet;
import java.util.Set;

public class SkyEntitlementStateBuilder implements EntitlementStateBuilder {
    private final SkyAccountManager skyAccountManager;
    private final DownloadsRepository downloadsRepository;

    public SkyEntitlementStateBuilder(SkyAccountManager skyAccountManager, DownloadsRepository downloadsRepository) {
        this.skyAccountManager = skyAccountManager;
        this.downloadsRepository = downloadsRepository;
    }

    /**
     * Status flags that need a signed-in user stay false when signed out. So with an entitlement
     * but no sign-in, isAvailable is true and PLAY, BUY and RENT can still be offered.
     */
    private EntitlementStateVO getState(EntitlementVO entitlement, String assetId, OfferModel purchaseOffer, OfferModel rentOffer, DrmDownload drmDownload) {
        DownloadState state;
        boolean isSignedIn = skyAccountManager.isSignedIn();

        // A download passed by the caller takes precedence. The repository is queried only when
        // none was given and an asset id exists.
        if (drmDownload == null && assetId != null) {
            drmDownload = downloadsRepository.getDownloadForId(assetId);
        }

        // A record counts as a download only if isPhysicallyAvailable holds. Otherwise the
        // download actions are skipped and START_DOWNLOAD may be offered instead.
        boolean isDownload = drmDownload != null && drmDownload.isPhysicallyAvailable();
        EntitlementStateVO.Builder builder = EntitlementStateVO.Builder.aViewStateVO();
        builder.isSignedIn(isSignedIn).isDownload(isDownload);

        // Uses a set, so PLAY, which is added both for a finished download and for an available
        // entitlement, appears once.
        Set<Action> actions = new HashSet<>();
        boolean isPurchasable = purchaseOffer != null;
        boolean isRentable = rentOffer != null;
        boolean isPlaybackInProgress = false;
        if (isDownload && entitlement != null) {
            float progressPercentage = AssetProgress.getProgress(drmDownload, entitlement.getProgressInSeconds(), entitlement.getProgressPercent()).getProgressPercentage();
            // The bounds are strict, so 45.0 gives true while both 0 and 100.0 give false.
            isPlaybackInProgress = progressPercentage > 0 && progressPercentage < 100;
        }
        boolean isRented = false;
        boolean isPurchased = false;
        boolean isUnfullfiled = false;
        boolean isUnavailableInLocale = false;
        boolean isUnavailableOnDevice = false;
        boolean canDownload = false;
        if (entitlement != null) {
            if (isSignedIn) {
                // Any expiry marks the entitlement as a rental and everything else counts as
                // purchased, so exactly one of the two is true when signed in.
                isRented = entitlement.hasExpiry();
                isPurchased = !isRented;
                isUnfullfiled = !entitlement.isFullfiled();
                isUnavailableInLocale = !entitlement.isPlayableInCurrentLocation();
                isUnavailableOnDevice = !entitlement.isPlayableInCurrentDeviceShop();
                // Server-side seconds can only switch this on. For example, a download at 100
                // percent gives false above, but 120 seconds watched turns it back to true.
                if (entitlement.getProgressInSeconds() > 0) isPlaybackInProgress = true;
                // For example, an entitlement that allows downloads but is not playable in the
                // current location gets canDownload false, so START_DOWNLOAD is not offered.
                canDownload = !isUnavailableInLocale && !isUnavailableOnDevice && entitlement.getCanDownload();
            }
            boolean isAvailable = !isUnfullfiled && !isUnavailableInLocale && !isUnavailableOnDevice;
            // isPlayed turns true while playback is mid-way, even if the entitlement itself is not
            // marked played.
            builder.isPlayed(entitlement.isPlayed() || isPlaybackInProgress);
            if (entitlement.canSendToStb()) actions.add(Action.SEND_TO_STB);
            // Download actions are chosen in priority order: finished, then downloading or queued,
            // then paused or failed. The last case applies only when the entitlement is available,
            // and CANCEL_DOWNLOAD is added in every download state.
            if (isDownload) {
                state = drmDownload.getDownloadState();
                if (state == DownloadState.DOWNLOADED) {
                    actions.add(Action.PLAY);
                } else if (drmDownload.isDownloading() || drmDownload.isQueued()) {
                    actions.add(Action.PAUSE_DOWNLOAD);
                    // Reached only when isDownloading or isQueued holds. A WAITING_FOR_NETWORK
                    // state then adds RESUME_DOWNLOAD_ON_3G next to PAUSE_DOWNLOAD.
                    if (drmDownload.getDownloadState().equals(DownloadState.WAITING_FOR_NETWORK)) {
                        actions.add(Action.RESUME_DOWNLOAD_ON_3G);
                    }
                } else if (isAvailable) {
                    if (state == DownloadState.PAUSED) {
                        actions.add(Action.RESUME_DOWNLOAD);
                    } else if (state == DownloadState.FAILED) {
                        actions.add(Action.RETRY_DOWNLOAD);
                    }
                }
                actions.add(Action.CANCEL_DOWNLOAD);
            } else if (canDownload) {
                // Uses canDownload, so the locale and device checks apply here.
                actions.add(Action.START_DOWNLOAD);
            }
            // BUY and RENT are offered only alongside an available entitlement. With no
            // entitlement, no actions are added even when offers exist.
            if (isAvailable) {
                if (entitlement != null) actions.add(Action.PLAY);
                if (isPurchasable) actions.add(Action.BUY);
                if (isRentable) actions.add(Action.RENT);
            }
        } else if (!(purchaseOffer != null || rentOffer != null)) {
            isUnavailableInLocale = true;
        }

        // These flags are set on every path, unlike isPlayed, which keeps the builder's default
        // when there is no entitlement.
        builder.isPurchasable(isPurchasable);
        builder.isRentable(isRentable);
        builder.isRented(isRented);
        builder.isPurchased(isPurchased);
        builder.isPlaybackInProgress(isPlaybackInProgress);
        builder.isUnfullfiled(isUnfullfiled);
        builder.isUnavailableInLocale(isUnavailableInLocale);
        builder.isUnavailableOnDevice(isUnavailableOnDevice);
        builder.canDownload(canDownload);
        builder.actions(actions);

        return builder.build();
    }

    @Override
    public EntitlementStateVO getBoxsetItemState(EntitlementVO entitlement, String assetId) {
        // Boxset items pass no offers and no download. The download is therefore looked up by
        // assetId, and BUY and RENT are never offered.
        return getState(entitlement, assetId, null, null, null);
    }

    @Override
    public EntitlementStateVO getState(DrmDownload drmDownload, EntitlementVO entitlement, OfferModel purchaseOffer, OfferModel rentOffer) {
        // The asset id comes from the entitlement. With a null entitlement, a passed download is
        // still used, but none would be fetched.
        return getState(entitlement, (entitlement != null) ? entitlement.getAssetId() : null, purchaseOffer, rentOffer, drmDownload);
    }

    @Override
    public EntitlementStateVO getState(EntitlementVO entitlement, OfferModel purchaseOffer, OfferModel rentOffer) {
        // With no download argument, the repository lookup runs whenever the entitlement supplies
        // an asset id.
        return getState(entitlement, (entitlement != null) ? entitlement.getAssetId() : null, purchaseOffer, rentOffer, null);
    }

}
