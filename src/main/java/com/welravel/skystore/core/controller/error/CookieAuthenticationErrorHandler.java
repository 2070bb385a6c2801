/*
 * Holds requests and asynchronous commands that failed authentication for a signed-in user, starts
 * one session renewal, and then replays or drops them according to the broadcast that follows. A
 * renewal starts only when the account manager is Idle: a one-shot local broadcast receiver is
 * registered for the refresh action and for signOut.action, and then renewSession is called. While
 * a renewal is already running, new items just join the lists. The refresh broadcast puts every
 * stored request back on the queue and runs every stored command; the sign-out broadcast discards
 * both lists.
 */
package com.welravel.skystore.core.controller.error;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.services.AsyncTransaction;
import com.welravel.skystore.support.util.Log;

import java.util.ArrayList;
import java.util.List;

import lua.StringLookup;

public class CookieAuthenticationErrorHandler implements AuthenticationErrorHandler {

    private static final String TAG = null;

    private final Context context;
    private final RequestQueue requestQueue;
    private final SkyAccountManager skyAccountManager;
    /**
     * Filled while a renewal is pending and emptied by whichever broadcast ends it.
     */
    private final List<Request<?>> retryRequestList;
    private final List<AsyncTransactionExecutionContext<?>> commandsToRetry;

    // Registers this class with the string lookup.
    static {
        StringLookup.initStrings(CookieAuthenticationErrorHandler.class, 1010);
    }

    public CookieAuthenticationErrorHandler(Context context,
                                            RequestQueue requestQueue,
                                            SkyAccountManager skyAccountManager) {
        this.context = context;
        this.requestQueue = requestQueue;
        this.skyAccountManager = skyAccountManager;
        this.retryRequestList = new ArrayList<>();
        this.commandsToRetry = new ArrayList<>();
    }

    @Override
    public boolean handleAuthenticationError(VolleyError error, Request request) {
        boolean handled = false;

        if (null != request && skyAccountManager.isSignedIn() && isUnauthorizedError(error)) {
            retryRequestList.add(request);
            // The Idle check keeps a second receiver and a second renewal from starting while one
            // is running; later failures wait for that renewal's broadcast.
            if (skyAccountManager.getState() == SkyAccountManager.State.Idle) {
                IntentFilter filter = new IntentFilter(StringLookup.get(190));
                filter.addAction("signOut.action");
                // Registered before renewSession, so a completion broadcast sent right away is not
                // missed.
                LocalBroadcastManager.getInstance(context).registerReceiver(new SessionRefreshCompletionListener(), filter);

                skyAccountManager.renewSession(context);
            }

            handled = true;
        }

        return handled;
    }

    @Override
    public <DTO> boolean handleAuthenticationError(AsyncTransaction<DTO> command, AsyncTransaction.SuccessCallback<DTO> successCallback, AsyncTransaction.ErrorCallback errorCallback) {
        boolean handled = false;

        if (skyAccountManager.isSignedIn()) {
            AsyncTransactionExecutionContext commandWrapper = new AsyncTransactionExecutionContext<>(command, successCallback, errorCallback);
            commandsToRetry.add(commandWrapper);

            if (skyAccountManager.getState() == SkyAccountManager.State.Idle) {
                IntentFilter filter = new IntentFilter(StringLookup.get(190));
                filter.addAction("signOut.action");
                LocalBroadcastManager.getInstance(context).registerReceiver(new SessionRefreshCompletionListener(), filter);

                skyAccountManager.renewSession(context);
            }
            handled = true;
        }

        return handled;
    }

    @Override
    public void cancelAll() {
        // Cancels queued requests whose Volley tag is this handler object.
        requestQueue.cancelAll(this);
    }

    private boolean isUnauthorizedError(VolleyError error) {
        return error.networkResponse != null && error.networkResponse.statusCode == 401;
    }

    private void handleSessionRefreshSuccess() {
        Log.i(TAG, StringLookup.get(308));

        // Requests are put back on the queue before the commands run, and each list is cleared
        // after its loop.
        for (Request<?> request : retryRequestList) {
            requestQueue.add(request);
        }

        retryRequestList.clear();

        for (AsyncTransactionExecutionContext<?> nonNetworkRequestAction : commandsToRetry) {
            nonNetworkRequestAction.execute();
        }

        commandsToRetry.clear();
    }

    private void handleSignOut() {
        Log.i(TAG, "handleSignOut");
        retryRequestList.clear();
        commandsToRetry.clear();
    }

    /**
     * Keeps a command together with its callbacks so it can run again later with the same
     * callbacks.
     */
    private static class AsyncTransactionExecutionContext<DTO> {
        private final AsyncTransaction<DTO> command;
        private final AsyncTransaction.SuccessCallback<DTO> successCallback;
        private final AsyncTransaction.ErrorCallback errorCallback;

        public AsyncTransactionExecutionContext(AsyncTransaction<DTO> command, AsyncTransaction.SuccessCallback<DTO> successCallback, AsyncTransaction.ErrorCallback errorCallback) {
            this.command = command;
            this.successCallback = successCallback;
            this.errorCallback = errorCallback;
        }

        public void execute() {
            command.execute(successCallback, errorCallback);
        }
    }

    private class SessionRefreshCompletionListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver removes itself on the first broadcast of either action, so each
            // receiver handles one renewal outcome only.
            LocalBroadcastManager.getInstance(CookieAuthenticationErrorHandler.this.context).unregisterReceiver(this);
            if (intent.getAction().equals(StringLookup.get(190))) {
                handleSessionRefreshSuccess();
            } else if (intent.getAction().equals("signOut.action")) {
                handleSignOut();
            }
        }
    }
}
