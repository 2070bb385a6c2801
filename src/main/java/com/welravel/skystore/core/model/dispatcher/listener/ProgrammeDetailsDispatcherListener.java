/*
 * Callback contract for a programme details page with four success callbacks and one error
 * callback. The main result arrives through onPdpDispatchFinished, while franchise, device status
 * and payment options each arrive through a callback of their own. Any failure goes to
 * onDispatchError with the Volley error and the request that raised it.
 */
package com.welravel.skystore.core.model.dispatcher.listener;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.model.vo.client.FranchiseVO;
import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.core.model.vo.client.enumeration.EntitlementType;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.FavoriteAssetDto;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.deviceStatus.DeviceStatusDto;
import com.welravel.skystore.models.user.entitlement.UserOptionsContent;
import com.welravel.skystore.models.user.payment.PaymentOptionsContent;
import com.welravel.skystore.models.user.remotedownload.RemoteDownloadOption;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.List;

public interface ProgrammeDetailsDispatcherListener {

    /**
     * Implements all five callbacks as empty bodies, so a caller can hold this in place of null.
     */
    ProgrammeDetailsDispatcherListener NO_OP = new ProgrammeDetailsDispatcherListener() {
        @Override
        public void onPdpDispatchFinished(AssetDetailModel details, Optional<UserOptionsContent> userOptions, ProgrammeDetailsWrapperVO detailsWrapper,
                                          EntitlementVO entitlement, List<EntitlementType> entitlementTypes, OfferModel offerEST, OfferModel offerTVOD,
                                          List<RemoteDownloadOption> remoteDownloadOptions, FavoriteAssetDto favoriteAsset) {
        }

        @Override
        public void onFranchiseRequestFinished(FranchiseVO franchise) {
        }

        @Override
        public void onDeviceStatusRequestFinished(DeviceStatusDto deviceStatus) {
        }

        @Override
        public void onPaymentOptionsDispatchSuccess(PaymentOptionsContent paymentOptions) {
        }

        @Override
        public void onDispatchError(VolleyError error, Request<?> request) {
        }
    };

    /**
     * Delivers everything in one call: the asset details, the user options as an Optional that may
     * be empty, the details wrapper, the entitlement and its types, the EST and TVOD offers, the
     * remote download options and the favourite asset.
     */
    void onPdpDispatchFinished(AssetDetailModel details, Optional<UserOptionsContent> userOptions, ProgrammeDetailsWrapperVO detailsWrapper,
                               EntitlementVO entitlement, List<EntitlementType> entitlementTypes, OfferModel offerEST, OfferModel offerTVOD,
                               List<RemoteDownloadOption> remoteDownloadOptions, FavoriteAssetDto favoriteAsset);

    void onFranchiseRequestFinished(FranchiseVO franchise);

    void onDeviceStatusRequestFinished(DeviceStatusDto deviceStatus);

    /**
     * Reports only successfully loaded payment options; a failure has no callback of its own and
     * goes to onDispatchError.
     */
    void onPaymentOptionsDispatchSuccess(PaymentOptionsContent paymentOptions);

    void onDispatchError(VolleyError error, Request<?> request);
}
