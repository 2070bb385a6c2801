/*
 * Runs a caller's callback once the device is connected again. scheduleRetryOnConnected installs a
 * listener on the injected network-change receiver. On each broadcast the listener asks the
 * connectivity checker and, once connected, disables the receiver, clears the flag and invokes the
 * callback. The volatile flag makes calls made while a retry is pending do nothing but log, so
 * until it fires only the first callback is kept.
 */
package com.welravel.skystore.core.module.util.time;

import com.welravel.skystore.core.model.checker.ConnectivityChecker;
import com.welravel.skystore.core.model.receiver.Receiver;
import com.welravel.skystore.core.module.model.checker.ConnectivityCheckerModule;
import com.welravel.skystore.core.module.model.receiver.ReceiverModule;
import com.welravel.skystore.support.util.Log;

import lua.StringLookup;

public class NetworkChangedUtil {

    public interface RetryCallback {

        public void onRetry();
    }

    public static final String TAG = null;

    static {
        // Resolves this class's static strings such as TAG.
        StringLookup.injectStrings(NetworkChangedUtil.class, 805);
    }

    private final ConnectivityChecker connectivityChecker;
    private final Receiver networkChangeReceiver;

    /**
     * Read by the scheduling thread and by the listener; true from scheduling until a connected
     * broadcast is handled.
     */
    private volatile boolean isRetryScheduled = false;

    /**
     * Builds a new instance on every call, so the pending flag is not shared between instances
     * obtained here.
     */
    public static NetworkChangedUtil networkChangedUtil() {
        return new NetworkChangedUtil(ReceiverModule.networkChangeReceiver(),
                ConnectivityCheckerModule.androidConnectivityChecker());
    }

    public NetworkChangedUtil(final Receiver networkChangeReceiver, final ConnectivityChecker connectivityChecker) {
        this.networkChangeReceiver = networkChangeReceiver;
        this.connectivityChecker = connectivityChecker;
    }

    public void scheduleRetryOnConnected(final String logMessage, final RetryCallback callback) {
        Log.i(logMessage, String.format("%s.scheduleRetryOnConnected(isRetryScheduled:%s)", TAG, isRetryScheduled));
        // A call made while a retry is pending is dropped, along with its callback and log
        // message.
        if (!isRetryScheduled) {
            isRetryScheduled = true;
            Log.i(logMessage, String.format("%s.scheduleRetryOnConnected : Waiting...", TAG));
            networkChangeReceiver.setListener((context, intent, receiver) -> {
                // Broadcasts that arrive while still disconnected are ignored, and the listener
                // stays in place for the next one.
                if (connectivityChecker.isConnected()) {
                    Log.i(logMessage, String.format(StringLookup.lookup(19), TAG));
                    networkChangeReceiver.disable();
                    // Cleared before the callback runs, so a callback that schedules again is
                    // accepted rather than ignored.
                    isRetryScheduled = false;
                    if (callback != null) {
                        callback.onRetry();
                    }
                }
            });
        }
    }


}
