/*
 * Exchanges JSON messages with a cast receiver over one custom namespace and turns the receiver's
 * replies into calls on three abstract hooks that a subclass implements. A subclass instance is
 * registered on a session with addMessageReceiveCallback, which must happen before replies can
 * arrive, and is unregistered with removeMessageReceiveCallback; both do nothing for a null
 * session. Outgoing requests are JSON objects holding only a type field and go through sendMessage
 * on the same namespace, so both directions share one channel.
 */
package com.welravel.skystore.core.controller.ChromeCast;

import com.welravel.skystore.core.phenix.FirebaseEventLogger;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.welravel.skystore.support.util.Log;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastSession;

import java.io.IOException;

import lua.StringLookup;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChromeCastMessageReceiverCallback implements Cast.MessageReceivedCallback {

    // Filled in by the static initializer below
    private static final String TAG = null;

    private static final String NAMESPACE = "urn:x-cast:com.sky.store.chromecast";
    private static final String PARAM_DEVICE_ID = "deviceId";
    private static final String PARAM_IS_FATAL = "isFatal";

    static {
        StringLookup.lookup(ChromeCastMessageReceiverCallback.class, 445);
    }

    /**
     * Message kinds matched by enum name against the type field. INDIVIDUALIZE is both sent and
     * received, DISMISS_ERROR is only sent, and the other two are only acted on when received.
     */
    private enum ChromecastMessageType {
        INDIVIDUALIZE,
        PLAYBACK_CC_DENIED,
        PLAYBACK_ERROR,
        DISMISS_ERROR;

        /**
         * Name of the JSON field holding the message type, shared by parsing and building.
         */
        private static String KEY = "type";

        public static String getKey() {
            return KEY;
        }
    }

    @Override
    public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
        Log.d(TAG, String.format("CastingMessageReceivedCallback.onMessageReceived(namespace:%s)(message:%s) ",
                namespace, message));

        // A null or empty message is dropped here, before the JSON constructor is reached.
        if (Strings.isNullOrEmpty(message)) return;
        try {
            JSONObject jsonMessage = new JSONObject(message);

            // Messages without a type field are ignored silently. So are types matching no branch
            // below, including a received DISMISS_ERROR.
            if (jsonMessage.has(ChromecastMessageType.getKey())) { // chromecastMessageType contains expected key
                String typeValue = jsonMessage.getString(ChromecastMessageType.getKey());

                // Matching ignores case, so the type values individualize and INDIVIDUALIZE both
                // select this branch.
                if (ChromecastMessageType.INDIVIDUALIZE.name().equalsIgnoreCase(typeValue)) {
                    // getString throws when deviceId is missing, and the catch below logs it, so
                    // the hook is never called without an id.
                    onMessageIndividualizationResult(jsonMessage.getString(PARAM_DEVICE_ID));

                } else if (ChromecastMessageType.PLAYBACK_CC_DENIED.name().equalsIgnoreCase(typeValue)) {
                    onConcurrencyFail();

                } else if (ChromecastMessageType.PLAYBACK_ERROR.name().equalsIgnoreCase(typeValue) &&
                        jsonMessage.getBoolean(PARAM_IS_FATAL)) {

                    // Reached only when isFatal is true. {"type":"playback_error","isFatal":false}
                    // calls no hook, and a missing isFatal makes getBoolean throw into the catch.
                    onPlaybackError();
                }
            }

        } catch (JSONException e) {
            // Parse errors and missing-field errors end here and are only logged, so a bad message
            // never reaches a hook and no exception leaves this callback.
            Log.e(TAG, "MessageReceived - Fail to create JSONObject", e);
        }
    }

    public void addMessageReceiveCallback(CastSession session) {
        if (session != null) {
            try {
                // An IOException is logged rather than thrown, which leaves this instance without
                // a registration on that session.
                session.setMessageReceivedCallbacks(NAMESPACE, this);
            } catch (IOException ex) {
                Log.e(TAG, "Exception while creating channel", ex);
            }
        }
    }

    public void removeMessageReceiveCallback(CastSession session) {
        if (session != null) {
            try {
                session.removeMessageReceivedCallbacks(NAMESPACE);
            } catch (IOException ex) {
                Log.e(TAG, "Exception while creating channel", ex);
            }
        }
    }

    private void sendMessage(CastSession castSession, JSONObject jsonObject) {
        // If either argument is null, an error is logged and nothing is sent. The result callback
        // only logs the status, so a failed send is neither retried nor reported to callers.
        if ((jsonObject != null) && (castSession != null)) {

            castSession.sendMessage(NAMESPACE, jsonObject.toString())
                    .setResultCallback(status -> {
                        Log.d(TAG, String.format(StringLookup.lookup(347), status));
                    });
        } else {
            Log.e(TAG, String.format("Error on sendMessage: jsonObject or mCastSession are null"));
        }
    }

    /**
     * This method will be called when the individualization is received via the Receiver message
     *
     * @param deviceId The deviceId received from the receiver
     */
    public abstract void onMessageIndividualizationResult(final String deviceId);

    /**
     * This method will be called when CC Denied is received via the Receiver message
     */
    public abstract void onConcurrencyFail();

    /**
     * This method will be called when the receiver reports a fatal playback error
     */
    public abstract void onPlaybackError();

    public void sendMessageIndividualization(final CastSession castSession) {
        Log.i(TAG, String.format("CastingMessageReceivedCallback.sendMessageIndividualization"));

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // A JSONException here is logged as non-fatal and not rethrown; the send below still
            // runs.
            jsonObject.put(ChromecastMessageType.getKey(), ChromecastMessageType.INDIVIDUALIZE.name());
        } catch (JSONException ex) {
            FirebaseEventLogger.logNonFatal(ex);
        }
        sendMessage(castSession, jsonObject);
    }

    public void sendDismissReceiverError(final CastSession castSession) {
        Log.i(TAG, String.format("CastingMessageReceivedCallback.sendDismissReceiverError"));

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // Builds the same shape as the individualization request, a lone type field, for
            // example {"type":"DISMISS_ERROR"}.
            jsonObject.put(ChromecastMessageType.getKey(), ChromecastMessageType.DISMISS_ERROR.name());
        } catch (JSONException ex) {
            FirebaseEventLogger.logNonFatal(ex);
        }
        sendMessage(castSession, jsonObject);
    }
}
