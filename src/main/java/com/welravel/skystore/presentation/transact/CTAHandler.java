/*
 * Declares the call-to-action events a transact screen can raise, and a Dispatcher that forwards
 * them to one handler. Screens call the Dispatcher's fire methods, and each fire method passes its
 * arguments unchanged to the matching handler method. A Dispatcher without a target skips every
 * handler call, so firing through NO_OP does nothing.
 */
package com.welravel.skystore.presentation.transact;

import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.user.details.DeliveryAddressInfo;
import com.welravel.skystore.models.user.details.UserAddressesContent;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.payment.PaymentOption;
import com.welravel.skystore.presentation.common.controller.ScreenController;
import com.welravel.skystore.support.arrow.checks.Preconditions;
import com.welravel.skystore.support.arrow.optional.Optional;

public interface CTAHandler {
  void onNavigateToMyLibrary();
  void onAddDeliveryAddress(UserAddressesContent userAddressesInfo, OfferModel selectedOffer);
  void onChangeDeliveryAddress(UserAddressesContent userAddressesInfo, OfferModel selectedOffer);
  /**
   * calling is the screen raising the request. resultCode is an int code that is passed through
   * unchanged.
   */
  void onNavigateBack(ScreenController<CTAHandler.Dispatcher> calling, int resultCode);
  void onSendToSkyBox(HypermediaLink link);
  void onStartWatching(Entitlement entitlement);
  void onLinkToSkyBoxAccount();
  void onPlay(Entitlement entitlement);
  void onContinueTransaction(PaymentOption paymentOption, Optional<UserAddressesContent> userAddressesContentOptional, Optional<DeliveryAddressInfo> deliveryAddressInfoOptional, boolean isPromoCodeExists, String promoCode);
  void onTrackOrder();
  void onPromoCodeBoxOpenOrClose(String promoCode, boolean isPromoCodeAlreadyApplied);
  void onPromoCodeClick(String promoCode, HypermediaLink promoCodeLink, boolean isPromoCodeAlreadyApplied);
  void onPendingActions(boolean isAssetAvailableForPlayBack, boolean shouldDisplayPlayAnywhere, HypermediaLink sendToSkyBoxUrl);
  void onFindOutMore();
  void onChangeContract();
  void onDiscoverMore();
  void onRemovePromoCode(HypermediaLink promoUrl);
  void onViewPreOrderPriceGuarantee();
  void onPolicyFAQClick();

  /**
   * The constructor is private, so only NO_OP and newInstance create dispatchers. As a result,
   * target is null only in NO_OP.
   */
  class Dispatcher {
    /**
     * A shared instance with no target, so every fire call on it returns without calling anything.
     */
    public static final Dispatcher NO_OP = new Dispatcher(null);

    private final CTAHandler target;

    private Dispatcher(final CTAHandler target) {
      this.target = target;
    }

    /**
     * Rejects a null target through Preconditions.checkNotNull, which keeps the null case reserved
     * for NO_OP.
     */
    public static Dispatcher newInstance(CTAHandler target) {
      Preconditions.checkNotNull(target);
      return new Dispatcher(target);
    }

    /**
     * Fire methods without public, like this one, can be called only from this package. Every fire
     * method checks target before forwarding.
     */
    void fireOnNavigateToMyLibrary() {
      if (target != null) {
        target.onNavigateToMyLibrary();
      }
    }

    public void fireOnAddDeliveryAddress(UserAddressesContent userAddressesInfo, OfferModel selectedOffer) {
      if (target != null) {
        target.onAddDeliveryAddress(userAddressesInfo, selectedOffer);
      }
    }

    public void fireOnChangeDeliveryAddress(UserAddressesContent userAddressesInfo, OfferModel selectedOffer) {
      if (target != null) {
        target.onChangeDeliveryAddress(userAddressesInfo, selectedOffer);
      }
    }

    /**
     * Passes the calling screen and resultCode through untouched. AddAddressSummaryScreen uses
     * this method for its toolbar back action.
     */
    public void fireOnNavigateBack(ScreenController<CTAHandler.Dispatcher> calling, int resultCode) {
      if (target != null) {
        target.onNavigateBack(calling, resultCode);
      }
    }

    void fireOnSendToSkyBox(HypermediaLink sendToSkyBoxUrl) {
      if (target != null) {
        target.onSendToSkyBox(sendToSkyBoxUrl);
      }
    }

    void fireOnStartWatching(Entitlement entitlement) {
      if (target != null) {
        target.onStartWatching(entitlement);
      }
    }

    void fireOnLinkToSkyBoxAccount() {
      if (target != null) {
        target.onLinkToSkyBoxAccount();
      }
    }

    void fireOnPlay(Entitlement entitlement) {
      if (target != null) {
        target.onPlay(entitlement);
      }
    }

    /**
     * The Optionals are forwarded as given, so an empty address or delivery value reaches the
     * handler as an empty Optional.
     */
    public void fireOnContinueTransaction(PaymentOption paymentOption, Optional<UserAddressesContent> userAddressesContentOptional, Optional<DeliveryAddressInfo> deliveryAddressInfoOptional, boolean isPromoCodeExists, String promoCode) {
      if (target != null) {
        target.onContinueTransaction(paymentOption, userAddressesContentOptional, deliveryAddressInfoOptional, isPromoCodeExists, promoCode);
      }
    }

    void fireOnTrackOrder() {
      if (target != null) {
        target.onTrackOrder();
      }
    }

    /**
     * The argument named promoUrl here arrives at the handler's parameter named promoCode.
     */
    void fireOnPromoCodeBoxOpenOrClose(String promoUrl, boolean isPromoCodeAlreadyApplied) {
      if (target != null) {
        target.onPromoCodeBoxOpenOrClose(promoUrl, isPromoCodeAlreadyApplied);
      }
    }

    public void fireOnPromoCodeClick(String promoCode, HypermediaLink promoCodeUrl, boolean isPromoCodeAlreadyApplied) {
      if (target != null) {
        target.onPromoCodeClick(promoCode, promoCodeUrl, isPromoCodeAlreadyApplied);
      }
    }

    /**
     * Forwards to onPendingActions, although this method's name lacks the "On" used by the other
     * fire methods.
     */
    public void firePendingActions(boolean isAssetAvailableForPlayBack, boolean shouldDisplayPlayAnywhere, HypermediaLink hypermediaLink){
      if (target != null) {
        target.onPendingActions(isAssetAvailableForPlayBack, shouldDisplayPlayAnywhere, hypermediaLink);
      }
    }

    void fireOnFindOutMore() {
      if (target != null) {
        target.onFindOutMore();
      }
    }

    void fireOnChangeContract() {
      if (target != null) {
        target.onChangeContract();
      }
    }

    void fireOnDiscoverMore() {
      if (target != null) {
        target.onDiscoverMore();
      }
    }

    /**
     * Forwards to onRemovePromoCode, although this method's name adds "Click".
     */
    public void fireOnRemovePromoCodeClick(HypermediaLink promoUrl) {
      if (target != null) {
        target.onRemovePromoCode(promoUrl);
      }
    }

    void fireOnViewPreOrderPriceGuarantee() {
      if (target != null) {
        target.onViewPreOrderPriceGuarantee();
      }
    }

    public void fireOnPolicyFAQClick() {
      if (target != null) {
        target.onPolicyFAQClick();
      }
    }
  }
}
