/*
 * Wraps a payment POST as an AsyncTransaction. The endpoint and PaymentRequestVO are fixed at
 * construction. execute builds a PostPayment around them with the shared request queue and a
 * request factory from PostPayment, which uses the app ObjectMapper and the authenticated header
 * provider. It then passes both callbacks straight to that PostPayment.
 */
package com.welravel.skystore.presentation.transact.legacyinterop.services;

import com.welravel.skystore.core.model.vo.server.payment.PaymentRequestVO;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule;
import com.welravel.skystore.models.user.payment.PaymentResponseDto;
import com.welravel.skystore.services.AsyncTransaction;

/**
 * Pays with the user's account: posts the payment request to the pay-with-account link.
 */
public class DoPaymentRequest implements AsyncTransaction<PaymentResponseDto> {

    private final String endpoint;
    private final PaymentRequestVO paymentRequestVO;

    public DoPaymentRequest(String endpoint, PaymentRequestVO paymentRequestVO) {
        this.endpoint = endpoint;
        this.paymentRequestVO = paymentRequestVO;
    }

    @Override
    public void execute(final SuccessCallback<PaymentResponseDto> successCallback, final ErrorCallback errorCallback) {
        // A new PostPayment is built on each execute, so every call sends the payment again rather
        // than reusing an earlier result.
        new PostPayment(endpoint, paymentRequestVO, RequestQueueModule.requestQueue(),
                PostPayment.getRequestFactory(ObjectMapperModule.objectMapper(), HeaderProviderModule.authenticatedHeaderProvider()))
                .execute(successCallback, errorCallback);
    }
}
