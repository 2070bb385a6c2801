/*
 * Static factory methods that create TransactPin pages and screens, each call returning a new
 * instance built from the arguments given. TransactPinPage uses the two screen factories when it
 * switches screens, so screen construction is kept here rather than in the page.
 */
package com.welravel.skystore.presentation.TransactPin;

import com.welravel.skystore.core.model.url.SkyUrlProvider;
import com.welravel.skystore.core.model.vo.client.TransactPinStateVO;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.user.details.DeliveryAddressInfo;
import com.welravel.skystore.models.user.details.UserAddressesContent;
import com.welravel.skystore.models.user.payment.PaymentOption;

public class Module {
    public static TransactPinPage transactPinPage() {
        return new TransactPinPage();
    }

    public static TransactPinSetScreen transactPinSetScreen(SkyUrlProvider skyUrlProvider, TransactPinStateVO stateVO) {
        return new TransactPinSetScreen(skyUrlProvider, stateVO);
    }

    /**
     * Passes every argument through unchanged and in order. No null checks happen here; the
     * description, payment option and offer are checked by TransactPinPage before it calls this.
     */
    public static TransactPinValidateScreen transactPinValidateScreen(String pinDescription,
                                                                      PaymentOption paymentOption,
                                                                      UserAddressesContent userAddressesContent,
                                                                      DeliveryAddressInfo deliveryAddressInfo,
                                                                      String giftMessage,
                                                                      OfferModel offerModel,
                                                                      boolean shouldPay) {
        return new TransactPinValidateScreen(pinDescription, paymentOption, userAddressesContent, deliveryAddressInfo, giftMessage, offerModel, shouldPay);
    }
}
