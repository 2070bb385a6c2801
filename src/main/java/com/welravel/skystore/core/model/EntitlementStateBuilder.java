package com.welravel.skystore.core.model;

import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.EntitlementStateVO;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.models.catalog.OfferModel;

/**
 * Works out what the user may do with a title (play, buy, rent, download...) from the
 * entitlement, the offers and the download.
 */
public interface EntitlementStateBuilder {

    EntitlementStateVO getState(EntitlementVO entitlement, OfferModel purchaseOffer, OfferModel rentOffer);

    EntitlementStateVO getState(DrmDownload drmDownload, EntitlementVO entitlement, OfferModel purchaseOffer, OfferModel rentOffer);

    EntitlementStateVO getBoxsetItemState(EntitlementVO entitlement, String assetId);
}
