/*
 * Builds the PaymentRequestVO body for paying with the user's account. getPaymentRequestObject
 * reads the account id, total price, promo code and campaign ids from the parameters of the
 * payment option's pay-with-account link. It adds the optional payment token and the delivery
 * address converted to its server request form. Through composeTransactionVO it also adds a
 * security transaction protocol block, taken from the same link parameters together with the md
 * and paRes values.
 */
package com.welravel.skystore.presentation.transact.legacyinterop.services;

import com.welravel.skystore.core.model.converter.request.RequestConverter;
import com.welravel.skystore.core.model.vo.client.AddressVO;
import com.welravel.skystore.core.model.vo.client.ServerPurchaseAddressRequest;
import com.welravel.skystore.core.model.vo.server.payment.PaymentRequestVO;
import com.welravel.skystore.core.module.model.converter.RequestConverterModule;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.user.payment.PaymentOption;
import com.welravel.skystore.models.user.payment.SecurityTransactionProtocolParametersVO;
import com.welravel.skystore.models.user.payment.SecurityTransactionProtocolVO;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import lua.StringLookup;

public class PaymentRequestFactory {

    // Filled in when the class is loaded, see the static block below.
    private static final String PARAM_VERSION  = null;
    private static final String PARAM_TOTAL_PRICE  = null;
    private static final String PARAM_ACCOUNT_ID  = null;
    private static final String PARAM_SECURITY_TRANSACTION  = null;
    private static final String PARAM_PROMO_CODE  = null;
    private static final String PARAM_CAMPAIGN_IDS  = null;
    private static final String PARAM_NAME  = null;

    private final PaymentOption paymentOption;
    private final Optional<String> paymentToken;
    private final AddressVO deliveryAddress;
    private final RequestConverter<AddressVO, ServerPurchaseAddressRequest> addressRequestConverter;
    private final String md;
    private final String paRes;

    static {
        StringLookup.initFields(PaymentRequestFactory.class, 636);
    }

    /**
     * md and paRes may be null. A security transaction block is still sent when the link has
     * protocol parameters, but without its md/paRes part.
     */
    public PaymentRequestFactory(PaymentOption paymentOption,
                                 Optional<String> paymentToken,
                                 AddressVO deliveryAddress,
                                 String md,
                                 String paRes) {
        this.paymentOption = paymentOption;
        this.paymentToken = paymentToken;
        this.deliveryAddress = deliveryAddress;
        this.md = md;
        this.paRes = paRes;
        // The address converter is obtained here rather than passed in, so callers cannot
        // substitute their own.
        this.addressRequestConverter = RequestConverterModule.serverPurchaseAddressRequestConverter();
    }

    /**
     * Returns null when the link parameters hold no map, or only an empty one, under the looked-up
     * key; otherwise name and version are taken from that map.
     */
    private SecurityTransactionProtocolVO composeTransactionVO(HypermediaLink.Parameters parameters, @Nullable String md, @Nullable String paRes) {
        Map<String, Object> transactionParameters = (Map<String, Object>) parameters.getValues().get(StringLookup.lookup(230));

        if (transactionParameters == null || transactionParameters.isEmpty()) {
            return null;
        } else {
            // String.valueOf turns a missing name or version into the text "null" rather than
            // failing. The md/paRes parameters are attached only when both are non-null; otherwise
            // that part stays null.
            return SecurityTransactionProtocolVO.Builder.aSecurityTransactionParametersVO()
                    .name(String.valueOf(transactionParameters.get("name")))
                    .version(String.valueOf(transactionParameters.get("version")))
                    .securityTransactionProtocolParameters(md == null || paRes == null ? null : SecurityTransactionProtocolParametersVO.Builder.aSecurityTransactionProtocolParametersVO()
                            .md(md)
                            .paRes(paRes)
                            .build())
                    .build();
        }
    }

    public PaymentRequestVO getPaymentRequestObject() {
        // Without a pay-with-account link there is nothing to pay against, so the method returns
        // null instead of a request, and callers must check for that.
        Optional<HypermediaLink> payLink = paymentOption.tryGetPayWithAccountAction();
        if (!payLink.isPresent()) {
            return null;
        } else {
            HypermediaLink.Parameters parameters = payLink.get().getParameters();
            String accountId = (String) parameters.getValues().get("accountId");
            // totalPrice is required: toString() is called on it directly, so a link without it
            // throws NullPointerException here. promoCode below is optional and becomes null when
            // absent.
            String totalPrice = parameters.getValues().get("totalPrice").toString();
            String promoCode = parameters.getValues().get("promoCode") != null ?
                    parameters.getValues().get("promoCode").toString() :
                    null;
            // An absent payment token is sent as null.
            String token = null;
            if (paymentToken.isPresent()) {
                token = paymentToken.get();
            }
            // Unchecked cast; the value is passed on as it is and is null if the link has no
            // campaignIds entry.
            List<String> campaignIds = (List<String>) parameters.getValues().get("campaignIds");

            // May be null, in which case the request carries no security transaction protocol.
            SecurityTransactionProtocolVO securityTransactionProtocolVO = composeTransactionVO(parameters, paRes, md);

            // The mode is the payment option's payment mode via toString(), and the delivery
            // address goes through the converter into its server request shape.
            return PaymentRequestVO.Builder.aServerTransactionConfirmRequest()
                    .accountId(accountId)
                    .mode(paymentOption.getPaymentMode().toString())
                    .totalPrice(totalPrice)
                    .token(token)
                    .address(addressRequestConverter.convertFromClientVO(deliveryAddress))
                    .campaignIds(campaignIds)
                    .promoCode(promoCode)
                    .securityTransactionProtocol(securityTransactionProtocolVO)
                    .build();
        }
    }
}
