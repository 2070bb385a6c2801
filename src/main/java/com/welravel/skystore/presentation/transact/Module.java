/*
 * Gathers static factories for the transact page and its screens. Each factory builds a new
 * instance by passing its arguments straight to the matching constructor. The class is
 * package-private, so only code in this package can use these factories.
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
import com.welravel.skystore.support.arrow.optional.Optional;

class Module {

  /**
   * Takes no arguments, and each call yields a fresh TransactPage.
   */
  public static TransactPage transactPage() {
    return new TransactPage();
  }

  /**
   * The Optional parameters carry address and delivery data that may be absent. The same pair of
   * Optionals appears in CTAHandler.onContinueTransaction.
   */
  public static OrderSummaryScreen orderSummaryScreen(final AssetDetailModel assetDetail, final OfferModel offer,
                                               final PaymentOptionsContent paymentOptions, PaymentOption selectedPaymentOption,
                                               final Optional<UserAddressesContent> userAddressesContentOptional,
                                               final Optional<DeliveryAddressInfo> deliveryAddressInfo,
                                               String promoCode, final Price fullPurchasePrice) {

    return new OrderSummaryScreen(assetDetail, offer, paymentOptions, selectedPaymentOption, userAddressesContentOptional, deliveryAddressInfo, promoCode, fullPurchasePrice);
  }

  public static OrderConfirmationScreen orderConfirmationScreen(final AssetDetailModel assetDetail,
                                                            final Optional<UserOptionsDto> userOptionsDto, Optional<PaymentAccountsDto> paymentAccounts, OfferModel offerModel) {
    return new OrderConfirmationScreen(assetDetail, userOptionsDto, paymentAccounts, offerModel);
  }

  /**
   * Uses the public constructor of AddAddressSummaryScreen. The Bundle constructor is private to
   * that class.
   */
  public static AddAddressSummaryScreen addAddressSummaryScreen(final AssetDetailModel assetDetail,
                                             final UserAddressesContent userAddressesContent,
                                             final OfferModel selectedOffer) {
    return new AddAddressSummaryScreen(assetDetail, userAddressesContent, selectedOffer);
  }

  /**
   * The isCancelable flag is passed unchanged to the SpinnerScreen constructor along with the
   * asset.
   */
  public static SpinnerScreen spinnerScreen(final AssetDetailModel assetDetail, boolean isCancelable) {
    return new SpinnerScreen(assetDetail, isCancelable);
  }
}
