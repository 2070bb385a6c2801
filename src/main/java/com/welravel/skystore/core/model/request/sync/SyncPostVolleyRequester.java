/*
 * Performs a blocking Volley POST and, if it fails with an AuthFailureError while the account
 * manager reports a signed-in user, waits for a session renewal broadcast and then sends the same
 * request once more. tryRequest builds the request through the factory, queues it at low priority
 * and returns its future. post blocks on that future. On an auth failure, post registers a
 * one-shot local receiver, starts a renewal only from the Idle state, waits on a latch that the
 * receiver releases, then retries. The calling thread is blocked throughout.
 */
package com.welravel.skystore.core.model.request.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.welravel.skystore.comms.request.factories.SkyPostRequestFactory;
import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.module.MainAppModule;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

import lua.StringLookup;

public class SyncPostVolleyRequester<U, T> implements SyncPostRequester<U, T> {

    private final RequestQueue requestQueue;
    private final SkyPostRequestFactory<U, T> requestFactory;
    private final SkyAccountManager skyAccountManager;


    public SyncPostVolleyRequester(RequestQueue requestQueue, SkyPostRequestFactory<U, T> requestFactory, SkyAccountManager skyAccountManager) {
        this.requestQueue = requestQueue;
        this.requestFactory = requestFactory;
        this.skyAccountManager = skyAccountManager;
    }

    /**
     * Returns before any response arrives. The same future is passed as both the listener and the
     * error listener, so get() either yields the parsed result or throws an ExecutionException
     * that wraps the Volley error.
     */
    private RequestFuture<T> tryRequest(String url, boolean shouldReturnFromCache, U body) {
        RequestFuture<T> requestFuture = RequestFuture.newFuture();

        final Request<T> requestTAuthAwareSkyPostRequest;
        requestTAuthAwareSkyPostRequest = requestFactory.createRequest(url, Request.Method.POST, body, requestFuture, requestFuture);
        // The caller's cache flag is forwarded unchanged to both the first attempt and the retry.
        requestTAuthAwareSkyPostRequest.setShouldReturnCache(shouldReturnFromCache);
        requestTAuthAwareSkyPostRequest.setPriority(Request.Priority.LOW);
        requestQueue.add(requestTAuthAwareSkyPostRequest);

        return requestFuture;
    }

    @Override
    public T post(U payload, String url, boolean shouldReturnFromCache) throws InterruptedException, ExecutionException {

        T result;
        RequestFuture<T> requestFuture = tryRequest(url, shouldReturnFromCache, payload);

        try {
            result = requestFuture.get();
        } catch (ExecutionException e) {

            Throwable firstCause = e.getCause();
            // Only an auth failure with a signed-in user leads to renewal. Any other error, or an
            // auth failure while signed out, is rethrown unchanged.
            if (firstCause instanceof AuthFailureError && skyAccountManager.isSignedIn()) {
                CountDownLatch countDownLatch = new CountDownLatch(1);

                // Either the action from StringLookup.get(190) or "signOut.action" releases the
                // latch, so a sign-out also ends the wait.
                IntentFilter filter = new IntentFilter(StringLookup.get(190));
                filter.addAction("signOut.action");
                LocalBroadcastManager vBroadcastManager = LocalBroadcastManager.getInstance(MainAppModule.mainApp());
                SignInStatusChangeListener signInStatusChangeListener = new SignInStatusChangeListener(countDownLatch);
                // The receiver is registered before renewSession runs, so a broadcast sent during
                // the renewal cannot arrive before anyone is listening.
                vBroadcastManager.registerReceiver(signInStatusChangeListener, filter);

                // In any state other than Idle no new renewal is started, and the thread just
                // waits for the next matching broadcast.
                if (skyAccountManager.getState() == SkyAccountManager.State.Idle) {
                    skyAccountManager.renewSession(MainAppModule.mainApp());
                }

                // Waits with no timeout.
                countDownLatch.await();

                // The retry happens only once. If it fails again, even with another auth failure,
                // get() throws ExecutionException to the caller.
                RequestFuture<T> retryFuture = tryRequest(url, shouldReturnFromCache, payload);
                result = retryFuture.get();
            } else {
                throw e;
            }
        }

        return result;
    }

    /**
     * The first matching broadcast counts the latch down and unregisters this receiver, so later
     * broadcasts no longer reach it.
     */
    private class SignInStatusChangeListener extends BroadcastReceiver {
        private final CountDownLatch countDownLatch;

        public SignInStatusChangeListener(CountDownLatch countDownLatch) {
            this.countDownLatch = countDownLatch;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            countDownLatch.countDown();
            LocalBroadcastManager.getInstance(MainAppModule.mainApp()).unregisterReceiver(this);
        }
    }
}
