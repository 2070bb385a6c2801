/*
 * Performs a blocking Volley GET through LegacyGetRequestFactory and retries it once after a
 * session renewal when the first attempt fails with an AuthFailureError while a user is signed in.
 * tryRequest creates the request with one RequestFuture as both listeners, queues it at low
 * priority and returns the future; get blocks on it. On an auth failure, get listens for renewal
 * or sign-out broadcasts, asks the account manager to renew only when it is Idle, waits on a
 * latch, then repeats the request.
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
import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.model.request.get.LegacyGetRequestFactory;
import com.welravel.skystore.core.module.MainAppModule;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

import lua.StringLookup;

public class SyncVolleyRequester<T> implements SyncRequester<T> {

    private final RequestQueue requestQueue;
    private final LegacyGetRequestFactory<T> requestFactory;
    private final SkyAccountManager skyAccountManager;


    public SyncVolleyRequester(RequestQueue requestQueue, LegacyGetRequestFactory<T> requestFactory, SkyAccountManager skyAccountManager) {
        this.requestQueue = requestQueue;
        this.requestFactory = requestFactory;
        this.skyAccountManager = skyAccountManager;
    }

    /**
     * Returns at once. The future completes later with the parsed value, or with an
     * ExecutionException that wraps the Volley error.
     */
    private RequestFuture<T> tryRequest(String url, boolean shouldReturnFromCache) {
        RequestFuture<T> requestFuture = RequestFuture.newFuture();

        final Request<T> requestTAuthAwareSkyRequest = requestFactory.createRequest(url, requestFuture, requestFuture);
        requestTAuthAwareSkyRequest.setShouldReturnCache(shouldReturnFromCache);
        requestTAuthAwareSkyRequest.setPriority(Request.Priority.LOW);
        requestQueue.add(requestTAuthAwareSkyRequest);

        return requestFuture;
    }

    @Override
    public T get(String url, boolean shouldReturnFromCache) throws InterruptedException, ExecutionException {

        T result;
        // The cache flag applies to both the first attempt and the retry.
        RequestFuture<T> requestFuture = tryRequest(url, shouldReturnFromCache);

        try {
            result = requestFuture.get();
        } catch (ExecutionException e) {

            Throwable firstCause = e.getCause();
            // Non-auth errors, and auth errors while signed out, take the else branch and are
            // rethrown as they are.
            if (firstCause instanceof AuthFailureError && skyAccountManager.isSignedIn()) {
                CountDownLatch countDownLatch = new CountDownLatch(1);

                // Either registered action counts the latch down, so a sign-out wakes this thread
                // just as a renewal does.
                IntentFilter filter = new IntentFilter(StringLookup.get(190));
                filter.addAction("signOut.action");
                LocalBroadcastManager vBroadcastManager = LocalBroadcastManager.getInstance(MainAppModule.mainApp());
                SignInStatusChangeListener signInStatusChangeListener = new SignInStatusChangeListener(countDownLatch);
                // Registration comes before renewSession so that a broadcast fired during renewal
                // is caught.
                vBroadcastManager.registerReceiver(signInStatusChangeListener, filter);

                if (skyAccountManager.getState() == SkyAccountManager.State.Idle) {
                    skyAccountManager.renewSession(MainAppModule.mainApp());
                }

                // Blocks with no timeout until the receiver fires.
                countDownLatch.await();

                // Only one retry is made. A second failure of any kind surfaces from get() as an
                // ExecutionException.
                RequestFuture<T> retryFuture = tryRequest(url, shouldReturnFromCache);
                result = retryFuture.get();
            } else {
                throw e;
            }
        }

        return result;
    }

    /**
     * The first onReceive releases the single-count latch and unregisters the receiver.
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
