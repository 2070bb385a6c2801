/*
 * A page that swaps its current screen between PIN setup and PIN validation, creating each screen
 * through Module. Its events go through a CTAHandler.Dispatcher. getEmptyCTADispatcher supplies
 * NO_OP, whose fire methods do nothing, as the page's empty dispatcher.
 */
package com.welravel.skystore.presentation.TransactPin;

import com.welravel.skystore.core.model.url.SkyUrlProvider;
import com.welravel.skystore.core.model.vo.client.TransactPinStateVO;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.user.details.DeliveryAddressInfo;
import com.welravel.skystore.models.user.details.UserAddressesContent;
import com.welravel.skystore.models.user.payment.PaymentOption;
import com.welravel.skystore.presentation.common.controller.Page;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.support.arrow.checks.Preconditions;

class TransactPinPage extends Page<CTAHandler.Dispatcher> {

	public void displayTransactPinSet(PageController pageController, SkyUrlProvider skyUrlProvider, TransactPinStateVO vo) {
		// No arguments are checked here; the set screen receives the URL provider and the state as
		// given.
		changeCurrentScreen(pageController, Module.transactPinSetScreen(skyUrlProvider, vo));
	}

	public void displayTransactPinValidate(PageController pageController,
						   String pinDescription,
						   PaymentOption storedCard,
						   UserAddressesContent userAddressesContent,
						   DeliveryAddressInfo deliveryAddressInfo,
						   String giftMessage,
						   OfferModel offerModel,
						   boolean shouldPay) {

		// The controller, description, stored card and offer must be non-null. The user addresses,
		// delivery address and gift message are not checked here and may be passed on as null.
		Preconditions.checkNotNull(pageController);
		Preconditions.checkNotNull(pinDescription);
		Preconditions.checkNotNull(storedCard);
		Preconditions.checkNotNull(offerModel);

		changeCurrentScreen(pageController, Module.transactPinValidateScreen(pinDescription, storedCard, userAddressesContent, deliveryAddressInfo, giftMessage, offerModel, shouldPay));
	}

	@Override
	protected CTAHandler.Dispatcher getEmptyCTADispatcher() {
		return CTAHandler.Dispatcher.NO_OP;
	}

}
