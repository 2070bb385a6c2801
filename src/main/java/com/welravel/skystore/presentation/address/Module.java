/*
 * Factory methods that create each address screen, and the page, with new. DeliveryAddressPage and
 * DeliveryAddressPageController get their instances here rather than calling the constructors
 * directly.
 */
package com.welravel.skystore.presentation.address;

import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.user.details.AddressInfo;
import com.welravel.skystore.models.user.details.DeliveryAddressInfo;

import java.util.List;

class Module {

	static AddressInsertionScreen addressInsertionScreen(DeliveryAddressInfo deliveryAddressInfo) {
		return new AddressInsertionScreen(deliveryAddressInfo);
	}

	static AddressInsertionScreen addressInsertionScreen(CTAHandler.CountrySelector countryCode) {
		return new AddressInsertionScreen(countryCode);
	}

	static AddressSearchScreen addressSearchScreen(boolean showError) {
		return new AddressSearchScreen(showError);
	}
	
	/**
	 * Passes its arguments through unchecked; the null checks happen in DeliveryAddressPage before
	 * this is called.
	 */
	static AddressSelectionScreen addressSelectionScreen(List<AddressInfo> addresses, AddressSelectionScreen.Mode mode, OfferModel selectedOffer) {
		return new AddressSelectionScreen(addresses, mode, selectedOffer);
	}

	static CountrySelectionScreen countrySelectionScreen(OfferModel offerModel) {
		return new CountrySelectionScreen(offerModel);
	}

	static DeliveryAddressPage deliveryAddressPage() {
		return new DeliveryAddressPage();
	}
}
