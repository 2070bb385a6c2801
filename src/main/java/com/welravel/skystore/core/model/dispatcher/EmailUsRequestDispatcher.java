/*
 * Sends one "email us" POST through a Volley queue and reports the outcome to the listener passed
 * to the latest dispatch. dispatch stores the listener and the built request body in fields,
 * cancels earlier sends and queues a new request; the response and error listeners read these
 * fields, so each new dispatch changes what later callbacks report to. On error, a new request
 * with the same URL, body and listeners is built and given to the listener, which can queue it to
 * retry.
 */
package com.welravel.skystore.core.model.dispatcher;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welravel.skystore.comms.request.factories.PostRequestFactory;
import com.welravel.skystore.core.model.dispatcher.listener.EmailUsDispatcherListener;
import com.welravel.skystore.core.model.url.SkyUrlProvider;
import com.welravel.skystore.core.model.vo.server.user.ServerEmailUsRequest;
import com.welravel.skystore.core.model.vo.server.user.ServerEmailUsResponse;

public class EmailUsRequestDispatcher implements EmailUsDispatcher<EmailUsDispatcherListener> {

    private EmailUsDispatcherListener listener;

    private final RequestQueue requestQueue;
    private PostRequestFactory<ServerEmailUsRequest, ServerEmailUsResponse> emailUsRequestFactory;
    private ServerEmailUsRequest serverEmailUsRequest;
    private final SkyUrlProvider skyUrlProvider;

    private final Response.Listener<ServerEmailUsResponse> emailUsResponseListener = new Response.Listener<ServerEmailUsResponse>() {
        @Override
        public void onResponse(ServerEmailUsResponse response) {
            // Reports the response meta as a string together with its HTTP code.
            listener.onResponse(response.getMeta().toString(), response.getMeta().httpCode);
        }
    };

    private final Response.ErrorListener emailUsResponseErrorListener = new Response.ErrorListener() {
        @SuppressWarnings("ThrowableResultOfMethodCallIgnored")
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // The retry request is built but not queued; if the listener queues it, its outcome
            // comes back through these same two listeners.
            listener.onDispatchError(volleyError, emailUsRequestFactory.createRequest(skyUrlProvider.emailUsUrl(), com.android.volley.Request.Method.POST,
                    serverEmailUsRequest, emailUsResponseListener, emailUsResponseErrorListener));
        }
    };

    public EmailUsRequestDispatcher(RequestQueue requestQueue, PostRequestFactory<ServerEmailUsRequest, ServerEmailUsResponse> emailUsRequestFactory,
                                    SkyUrlProvider skyUrlProvider) {
        this.requestQueue = requestQueue;
        this.emailUsRequestFactory = emailUsRequestFactory;
        this.skyUrlProvider = skyUrlProvider;
    }

    @Override
    public void cancelAll() {
        // Volley cancels the queued requests whose tag is the response listener object.
        requestQueue.cancelAll(emailUsResponseListener);
    }

    @Override
    public void dispatch(EmailUsDispatcherListener listener, String emailAddress, String subject, String message) {
        this.listener = listener;

        this.serverEmailUsRequest = new ServerEmailUsRequest.Builder()
                .email(emailAddress)
                .subject(subject)
                .message(message).build();

        // Earlier sends are cancelled before queueing, since their callbacks would otherwise
        // report to the listener just stored.
        cancelAll();
        requestQueue.add(emailUsRequestFactory.createRequest(skyUrlProvider.emailUsUrl(), com.android.volley.Request.Method.POST,
                serverEmailUsRequest, emailUsResponseListener, emailUsResponseErrorListener));
    }
}
