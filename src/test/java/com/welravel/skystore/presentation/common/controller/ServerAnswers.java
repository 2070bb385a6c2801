/*
 * Answers a page's transactions from a queue instead of the network. doAsyncTransaction takes the
 * next queued answer and runs it through the parent's callback path as a canned transaction. json
 * and status build those answers: a parsed DTO, or a VolleyError carrying an HTTP status and body.
 */
package com.welravel.skystore.presentation.common.controller;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.services.AsyncTransaction;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

/**
 * Test helper: the server's side of a page's transactions; each one gets the next queued answer, and
 * one that comes while none is queued stays in flight.
 */
public class ServerAnswers extends ServicesProxy {
    /**
     * Answers are used in the order tests queue them. A VolleyError is delivered as a failure and
     * anything else as a success.
     */
    public final Deque<Object> answers = new ArrayDeque<>();
    /**
     * Holds the answered transactions in order; a transaction that arrives while the queue is
     * empty is not recorded.
     */
    public final List<AsyncTransaction<?>> asked = new ArrayList<>();

    public static <T> T json(String json, Class<T> type) {
        try {
            return ObjectMapperModule.objectMapper().readValue(json, type);
        } catch (IOException e) {
            // Malformed test JSON surfaces as a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    public static VolleyError status(int code, String body) {
        // Builds a response with empty headers and notModified set to false. For example,
        // status(404, "x") gives code 404 and the single body byte 'x'.
        return new VolleyError(new NetworkResponse(code, body.getBytes(StandardCharsets.UTF_8), Collections.emptyMap(), false));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <PCT extends PageController<PageT>, PageT extends Page<CTADispatcherT>, CTADispatcherT, DTO> void doAsyncTransaction(
            AsyncTransaction<DTO> transaction, SuccessCallback<PCT, PageT, CTADispatcherT, DTO> successCallback,
            ErrorCallback<PCT, PageT, CTADispatcherT> errorCallback) {
        // With nothing queued, neither callback runs, so the caller sees a request that never
        // completes.
        if (answers.isEmpty()) {
            return;
        }
        asked.add(transaction);
        // Removed before the parent runs the transaction, so each answer serves exactly one call.
        final Object answer = answers.remove();
        // The real transaction is swapped for a lambda that replays the answer, while the parent
        // still dispatches to the page's success or error callback.
        super.doAsyncTransaction((AsyncTransaction<DTO>) (ok, failed) -> {
            if (answer instanceof VolleyError) {
                failed.onError((VolleyError) answer);
            } else {
                ok.onSuccess((DTO) answer);
            }
        }, successCallback, errorCallback);
    }
}
