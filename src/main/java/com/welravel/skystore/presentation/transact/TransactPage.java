/*
 * Controls which screen the transaction page shows. Each display method checks its required
 * arguments with checkNotNull and then hands a screen built by Module to changeCurrentScreen on
 * the given controller. The page's call-to-action dispatcher starts as a no-op.
 */
package com.welravel.skystore.presentation.transact;

import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.user.details.DeliveryAddressInfo;
import com.welravel.skystore.models.user.details.PaymentAccountsDto;
import com.welravel.skystore.models.user.details.UserAddressesContent;
import com.welravel.skystore.models.user.entitlement.UserOptionsDto;
import com.welravel.skystore.models.user.payment.PaymentOption;
import com.welravel.skystore.models.user.payment.PaymentOptionsContent;
import com.welravel.skystore.models.user.payment.Price;
import com.welravel.skystore.presentation.common.controller.Page;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.support.arrow.optional.Optional;

import static com.welravel.skystore.support.arrow.checks.Preconditions.checkNotNull;

class TransactPage extends Page<CTAHandler.Dispatcher> {

    /**
     * offerModel is not checked and goes to the screen factory as given.
     */
    public void displayAddAddressSummaryScreen(PageController controller, AssetDetailModel assetDetailModel, UserAddressesContent userAddressesContent,
                                        OfferModel offerModel) {
        checkNotNull(controller);
        checkNotNull(assetDetailModel);
        checkNotNull(userAddressesContent);

        changeCurrentScreen(controller,
                Module.addAddressSummaryScreen(assetDetailModel, userAddressesContent,
                        offerModel));

    }

    /**
     * Only the Optional wrappers are checked here, so empty user options or payment accounts are
     * still accepted. This method alone takes a PageController typed to TransactPage.
     */
    public void displayOrderConfirmationScreen(PageController<TransactPage> controller, AssetDetailModel assetDetailModel, Optional<UserOptionsDto> userOptionsDto,  Optional<PaymentAccountsDto> accountsDto, OfferModel offerModel) {
        checkNotNull(controller);
        checkNotNull(assetDetailModel);
        checkNotNull(userOptionsDto);
        checkNotNull(accountsDto);
        checkNotNull(offerModel);

        changeCurrentScreen(controller, Module.orderConfirmationScreen(assetDetailModel, userOptionsDto, accountsDto, offerModel));
    }


    /**
     * selectedPaymentOption, pricingId and promoCouponPrice are not checked and may reach the
     * screen as null. The address Optionals must be non-null but may be empty.
     */
    public void displayOrderSummaryScreen(PageController controller, AssetDetailModel assetDetailModel, OfferModel offerModel, PaymentOptionsContent paymentOptionsContent, PaymentOption selectedPaymentOption,
                                            Optional<UserAddressesContent> userAddressesContent, Optional<DeliveryAddressInfo> selectedDeliveryAddress, String pricingId, Price promoCouponPrice) {
        checkNotNull(controller);
        checkNotNull(assetDetailModel);
        checkNotNull(offerModel);
        checkNotNull(paymentOptionsContent);
        checkNotNull(userAddressesContent);
        checkNotNull(selectedDeliveryAddress);

        changeCurrentScreen(controller, Module.orderSummaryScreen(assetDetailModel, offerModel, paymentOptionsContent,
                selectedPaymentOption, userAddressesContent, selectedDeliveryAddress, pricingId, promoCouponPrice));
    }

    /**
     * showToolbar is passed through to the spinner screen.
     */
    public void displaySpinnerScreen(PageController controller, AssetDetailModel assetDetailModel, boolean showToolbar) {
        checkNotNull(controller);
        checkNotNull(assetDetailModel);

        changeCurrentScreen(controller, Module.spinnerScreen(assetDetailModel, showToolbar));
    }

    /**
     * Supplies the dispatcher the page uses when no real handler is set, so calls to it do
     * nothing.
     */
    @Override
    protected CTAHandler.Dispatcher getEmptyCTADispatcher() {
        return CTAHandler.Dispatcher.NO_OP;
    }
}
