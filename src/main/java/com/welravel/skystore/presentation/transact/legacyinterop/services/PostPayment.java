/*
 * Sends one already-built PaymentRequestVO as an HTTP POST through a Volley RequestQueue, and
 * reports either the resulting PaymentResponseDto or the error through the AsyncTransaction
 * callbacks. execute only creates and queues the request, and the result arrives later through one
 * of the callbacks. getRequestFactory builds a factory suitable for the constructor's last
 * argument from a given ObjectMapper and header provider.
 */
package com.welravel.skystore.presentation.transact.legacyinterop.services;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.factories.PostRequestFactory;
import com.welravel.skystore.comms.request.factories.SkyPostRequestFactory;
import com.welravel.skystore.core.model.vo.server.payment.PaymentRequestVO;
import com.welravel.skystore.models.user.payment.PaymentResponseDto;
import com.welravel.skystore.services.AsyncTransaction;
import com.fasterxml.jackson.databind.ObjectMapper;

public class PostPayment implements AsyncTransaction<PaymentResponseDto> {


    private final String endpoint;
    private final RequestQueue requestQueue;
    private final PaymentRequestVO paymentRequestVO;

    private final PostRequestFactory<PaymentRequestVO, PaymentResponseDto> requestFactory;

    public PostPayment(String endpoint, PaymentRequestVO paymentRequestVO, RequestQueue requestQueue,
                       PostRequestFactory<PaymentRequestVO, PaymentResponseDto> requestFactory) {
        this.endpoint = endpoint;
        this.requestQueue = requestQueue;
        this.paymentRequestVO = paymentRequestVO;
        this.requestFactory = requestFactory;
    }

    @Override
    public void execute(final SuccessCallback<PaymentResponseDto> successCallback, final ErrorCallback errorCallback) {
        // Method references adapt the success and error callbacks to the factory's listener types,
        // so each outcome goes straight to the caller.
        Request<PaymentResponseDto> postRequest = requestFactory.createRequest(endpoint, Request.Method.POST, paymentRequestVO,
                successCallback::onSuccess,
                errorCallback::onError);

        // No retries: a payment must not be posted twice.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 0, 0.0F));
        postRequest.setShouldReturnCache(false);
        // Queued with the policy set above, which allows one attempt and a 60 * 1000 = 60,000 ms
        // timeout. A timeout therefore ends in errorCallback rather than a second POST. add only
        // enqueues, so execute returns before any response.
        requestQueue.add(postRequest);
    }

    public static PostRequestFactory<PaymentRequestVO, PaymentResponseDto> getRequestFactory(ObjectMapper objectMapper,
                                                                                             HeaderProvider headerProvider) {
        // PaymentResponseDto.class tells the factory which type to produce from the response,
        // using the given ObjectMapper and the headers from headerProvider.
        return new SkyPostRequestFactory<>(objectMapper, PaymentResponseDto.class, headerProvider);
    }
}
