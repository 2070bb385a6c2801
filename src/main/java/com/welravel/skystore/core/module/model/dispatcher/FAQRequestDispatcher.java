/*
 * Fetches a help summary and a question-and-answer list as two independent Volley requests and
 * reports both to one listener once neither is still pending. dispatch stores the listener and
 * queues a request for each endpoint found in the bundle. Each success callback clears its own
 * request field, saves its response, then calls onFaqDispatchFinished only if the other request
 * field is null. A request never queued because its endpoint was absent counts as done, so the
 * finish call then passes whatever that response field already holds.
 */
package com.welravel.skystore.core.module.model.dispatcher;

import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.model.dispatcher.RequestDispatcher;
import com.welravel.skystore.core.model.dispatcher.listener.FAQDispatcherListener;
import com.welravel.skystore.core.model.request.get.LegacyGetRequestFactory;
import com.welravel.skystore.core.model.vo.client.HelpQuestionAnswerVO;
import com.welravel.skystore.core.model.vo.client.HelpSummaryVO;

import java.util.List;

import lua.StringLookup;

public class FAQRequestDispatcher implements RequestDispatcher<FAQDispatcherListener> {

    private final RequestQueue requestQueue;
    private final LegacyGetRequestFactory<HelpSummaryVO> summaryRequestFactory;
    private final LegacyGetRequestFactory<List<HelpQuestionAnswerVO>> faqRequestFactory;

    /**
     * Starting as NO_OP keeps the field non-null before the first dispatch.
     */
    private FAQDispatcherListener listener = FAQDispatcherListener.NO_OP;
    private Request<HelpSummaryVO> summaryRequest;
    private Request<List<HelpQuestionAnswerVO>> faqRequest;
    private HelpSummaryVO summaryResponse;
    private List<HelpQuestionAnswerVO> faqResponse;

    public FAQRequestDispatcher(RequestQueue requestQueue, LegacyGetRequestFactory<HelpSummaryVO> summaryRequestFactory, LegacyGetRequestFactory<List<HelpQuestionAnswerVO>> faqRequestFactory) {
        this.requestQueue = requestQueue;
        this.summaryRequestFactory = summaryRequestFactory;
        this.faqRequestFactory = faqRequestFactory;
    }

    @Override
    public void dispatch(FAQDispatcherListener listener, Bundle bundle) {
        this.listener = listener;

        // An absent key yields null, and that request is then skipped.
        String summaryEndpoint = bundle.getString(StringLookup.get(65));
        String faqEndpoint = bundle.getString("FAQ_ENDPOINT");

        if (summaryEndpoint != null) {
            summaryRequest = summaryRequestFactory.createRequest(summaryEndpoint, summaryListener, summaryErrorListener);
            requestQueue.add(summaryRequest);
        }

        if (faqEndpoint != null) {
            faqRequest = faqRequestFactory.createRequest(faqEndpoint, questionAnswerListener, questionAnswerErrorListener);
            requestQueue.add(faqRequest);
        }
    }

    @Override
    public void dispatchForced(FAQDispatcherListener listener, Bundle bundle){
        dispatch(listener, bundle);
    }

    @Override
    public void cancelAll() {
        // Volley cancels by tag, so this only reaches requests that the factories tagged with
        // these listener objects.
        requestQueue.cancelAll(summaryListener);
        requestQueue.cancelAll(questionAnswerListener);
    }

    public final Response.ErrorListener summaryErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Error callbacks leave the request field set, so after one request fails, the other's
            // success will not report finished.
            listener.onDispatchError(volleyError, summaryRequest);
        }
    };

    public final Response.Listener<HelpSummaryVO> summaryListener = new Response.Listener<HelpSummaryVO>() {
        @Override
        public void onResponse(HelpSummaryVO response) {
            summaryRequest = null;
            summaryResponse = response;

            // A null here means the question-and-answer request has already succeeded or was never
            // queued.
            if (faqRequest == null) {
                listener.onFaqDispatchFinished(summaryResponse, faqResponse);
            }
        }
    };

    public final Response.ErrorListener questionAnswerErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            listener.onDispatchError(volleyError, faqRequest);
        }
    };

    public final Response.Listener<List<HelpQuestionAnswerVO>> questionAnswerListener = new Response.Listener<List<HelpQuestionAnswerVO>>() {
        @Override
        public void onResponse(List<HelpQuestionAnswerVO> response) {
            faqRequest = null;
            faqResponse = response;

            // This mirrors the summary callback's check for the other request.
            if (summaryRequest == null) {
                listener.onFaqDispatchFinished(summaryResponse, faqResponse);
            }
        }
    };
}
