/*
 * Switches the address flow between its screens: country choice, postcode search, address list and
 * manual address entry. Each display method checks its arguments, builds the screen through Module
 * and hands it to changeCurrentScreen. The controller calls these methods in response to
 * CTAHandler events.
 */
package com.welravel.skystore.presentation.address;

import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.user.details.AddressInfo;
import com.welravel.skystore.models.user.details.DeliveryAddressInfo;
import com.welravel.skystore.models.user.details.UserAddressesContent;
import com.welravel.skystore.presentation.common.controller.Page;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.support.arrow.checks.Preconditions;

import java.util.List;

class DeliveryAddressPage extends Page<CTAHandler.Dispatcher> {

	/**
	 * The empty dispatcher is NO_OP, whose fire methods do nothing.
	 */
	@Override
	protected CTAHandler.Dispatcher getEmptyCTADispatcher() {
		return CTAHandler.Dispatcher.NO_OP;
	}
	
	/**
	 * Used after server validation rejects an address, to reopen manual entry with the returned
	 * details.
	 */
	void displayAddressInsertionScreen(PageController controller, DeliveryAddressInfo deliveryAddressInfo) {
		Preconditions.checkNotNull(controller);
		Preconditions.checkNotNull(deliveryAddressInfo);

		changeCurrentScreen(controller, Module.addressInsertionScreen(deliveryAddressInfo));
	}

	void displayAddressInsertionScreen(PageController controller, CTAHandler.CountrySelector countryCode) {
		Preconditions.checkNotNull(controller);
		Preconditions.checkNotNull(countryCode);

		changeCurrentScreen(controller, Module.addressInsertionScreen(countryCode));
	}

	void displayAddressSearchScreen(PageController controller, boolean showError) {
		Preconditions.checkNotNull(controller);

		// showError is true when a postcode search found nothing or failed.
		changeCurrentScreen(controller, Module.addressSearchScreen(showError));
	}
	
	/**
	 * controller, addresses and mode must be non-null; selectedOffer is passed on as given.
	 */
	void displayAddressSelectionScreen(PageController controller, List<AddressInfo> addresses, AddressSelectionScreen.Mode mode, OfferModel selectedOffer) {
		Preconditions.checkNotNull(controller);
		Preconditions.checkNotNull(addresses);
		Preconditions.checkNotNull(mode);

		changeCurrentScreen(controller, Module.addressSelectionScreen(addresses, mode, selectedOffer));
	}

	void displayCountrySelectionScreen(PageController controller, UserAddressesContent content, OfferModel selectedOffer) {
		Preconditions.checkNotNull(controller);
		Preconditions.checkNotNull(content);

		changeCurrentScreen(controller, Module.countrySelectionScreen(selectedOffer));
	}
}
