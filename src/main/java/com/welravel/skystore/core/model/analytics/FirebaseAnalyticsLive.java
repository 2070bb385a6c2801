/*
 * Sends app events to Firebase Analytics, with each public event method logging exactly one event.
 * Each method fills a new Bundle of string parameters and passes it, with an event name, to the
 * FirebaseAnalytics instance obtained in the constructor. Methods that receive an AssetPlayable
 * derive the content id through getAssetId, which prefers the box-set id; methods that receive a
 * plain id log it unchanged. The two getPurchaseLabel overloads turn an offer type or a purchase
 * status into a label string. The only instance field is final, so the methods can be called in
 * any order.
 */
package com.welravel.skystore.core.model.analytics;

import android.content.Context;
import android.os.Bundle;

import com.welravel.skystore.core.model.vo.client.enumeration.PurchaseStatus;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.OfferType;
import com.welravel.skystore.support.arrow.strings.Strings;

import lua.StringLookup;

public class FirebaseAnalyticsLive implements FirebaseAnalytics {

    static {
        // Runs once when the class is initialized, passing this class and the number 182 to
        // StringLookup.load before any method of the class runs.
        StringLookup.load(FirebaseAnalyticsLive.class, 182);
    }

    public static String TAG = "FirebaseEventLogger";

    private final com.google.firebase.analytics.FirebaseAnalytics mFirebaseAnalytics;


    /**
     * getInstance returns the app-wide FirebaseAnalytics object, so every instance of this class
     * logs through the same underlying logger.
     */
    public FirebaseAnalyticsLive(Context context) {
        this.mFirebaseAnalytics = com.google.firebase.analytics.FirebaseAnalytics.getInstance(context);
    }

    /**
     * Starts from the asset id and replaces it with the box-set id whenever that id is neither
     * null nor empty. For example, asset id "ep1" with box-set id "set9" gives "set9", but with
     * box-set id "" gives "ep1". A null asset throws NullPointerException at the first call.
     */
    @Override
    public String getAssetId(AssetPlayable asset) {
        String assetId = asset.getAssetId();
        if (Strings.isNullOrEmpty(asset.getBoxsetAssetId()) == false) {
            assetId = asset.getBoxsetAssetId();
        }
        return assetId;
    }

    // region Parameter Name Constants
    private static final String PARAM_CONTENT_ID = "ContentID";
    private static final String PARAM_ITEM_TYPE = "itemType";
    private static final String PARAM_PURCHASE_TYPE = "PurchaseType";
    private static final String PARAM_ERROR_TYPE = "ErrorType";
    private static final String PARAM_MESSAGE_DISPLAY = "MessageDisplay";
    // endregion

    // region Parameter Value Constants
    private static String OFFER_NOT_PURCHASED = "NotPurchased";
    private static String OFFER_RENTED = "Rental";
    private static String OFFER_PURCHASE = "Purchase";

    private static String AUTH_SIGNOUT = "Sign_Out";
    private static String AUTH_SIGNOUT_ISUSER = "UserInitiated";

    private static String ConsumeStreamingAttempt = "Consume_Streaming_Attempt";
    private static String ConsumeStreamingError = "Consume_Streaming_Error";
    private static String ConsumeDownloadsAttempt = "Consume_Downloads_Attempt";
    private static String ConsumeDownloadsError = "Consume_Downloads_Error";
    private static String ConsumeTrailerAttempt = "Consume_Trailer_Attempt";
    private static String ConsumeTrailerError = "Consume_Trailer_Error";
    private static String ConsumeCastAttempt = "Consume_Cast_Attempt";
    private static String ConsumeCastError = "Consume_Cast_Error";

    private static String PlaybackStreamingAttempt = "Playback_Streaming_Attempt";
    private static String PlaybackStreamingError = "Playback_Streaming_Error";
    private static String PlaybackDownloadsAttempt = "Playback_Downloads_Attempt";
    private static String PlaybackDownloadsError = "Playback_Downloads_Error";
    private static String PlaybackTrailerAttempt = "Playback_Trailer_Attempt";
    private static String PlaybackTrailerError = "Playback_Trailer_Error";
    private static String PlaybackCastAttempt = "Playback_Cast_Attempt";
    private static String PlaybackCastError = "Playback_Cast_Error";
    private static String PlaybackCastTrailerAttempt = "Playback_Cast_Trailer_Attempt";
    private static String PlaybackCastTrailerError = "Playback_Cast_Trailer_Error";
    // endregion

    private String getPurchaseLabel(OfferType offerType) {
        switch (offerType) {
            case EST:
                return OFFER_PURCHASE;
        }
        return OFFER_RENTED;
    }

    /**
     * Purchased maps to "Purchase" and Rented to "Rental". Both NotPurchased and PurchasedRented
     * map to "NotPurchased". Any other value reaches the StringLookup fallback, and a null status
     * throws NullPointerException.
     */
    private String getPurchaseLabel(PurchaseStatus purchaseStatus) {
        switch (purchaseStatus) {
            case Purchased:
                return OFFER_PURCHASE;

            case Rented:
                return OFFER_RENTED;

            case NotPurchased:
                return OFFER_NOT_PURCHASED;

            case PurchasedRented:
                return OFFER_NOT_PURCHASED;
        }
        return StringLookup.get(1578);
    }

    /**
     * Attempt events carry the content id from getAssetId, so box-set items are logged under the
     * box-set id.
     */
    @Override
    public void consumeCastAttempt(AssetPlayable assetPlayable) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_CONTENT_ID, getAssetId(assetPlayable));
        mFirebaseAnalytics.logEvent(ConsumeCastAttempt, bundle);
    }

    /**
     * Error events that take a plain asset id store it in ContentID unchanged, with no box-set
     * substitution.
     */
    @Override
    public void consumeCastError(String assetId, String errorType, String messageDisplay) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_CONTENT_ID, assetId);
        bundle.putString(PARAM_ERROR_TYPE, errorType);
        bundle.putString(PARAM_MESSAGE_DISPLAY, messageDisplay);
        mFirebaseAnalytics.logEvent(ConsumeCastError, bundle);
    }

    @Override
    public void consumeDownloadsAttempt(AssetPlayable assetPlayable) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_CONTENT_ID, getAssetId(assetPlayable));
        mFirebaseAnalytics.logEvent(ConsumeDownloadsAttempt, bundle);
    }

    @Override
    public void consumeDownloadsError(String assetId, String errorType, String messageDisplay) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_CONTENT_ID, assetId);
        bundle.putString(PARAM_ERROR_TYPE, errorType);
        bundle.putString(PARAM_MESSAGE_DISPLAY, messageDisplay);
        mFirebaseAnalytics.logEvent(ConsumeDownloadsError, bundle);
    }

    @Override
    public void consumeStreamingAttempt(AssetPlayable assetPlayable) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_CONTENT_ID, getAssetId(assetPlayable));
        mFirebaseAnalytics.logEvent(ConsumeStreamingAttempt, bundle);
    }

    @Override
    public void consumeStreamingError(String assetId, String errorType, String messageDisplay) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_CONTENT_ID, assetId);
        bundle.putString(PARAM_ERROR_TYPE, errorType);
        bundle.putString(PARAM_MESSAGE_DISPLAY, messageDisplay);
        mFirebaseAnalytics.logEvent(ConsumeStreamingError, bundle);
    }

    /**
     * The only attempt event that also records PurchaseType, derived from the asset's purchase
     * status through the PurchaseStatus overload.
     */
    @Override
    public void consumeTrailerAttempt(AssetPlayable assetPlayable) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_CONTENT_ID, getAssetId(assetPlayable));
        bundle.putString(PARAM_PURCHASE_TYPE, getPurchaseLabel(assetPlayable.getPurchaseStatus()));
        mFirebaseAnalytics.logEvent(ConsumeTrailerAttempt, bundle);
    }

    /**
     * Takes the content id from AssetDetailModel.getId rather than an AssetPlayable, so the
     * box-set rule of getAssetId does not apply.
     */
    @Override
    public void consumeTrailerError(String errorType, String messageDisplay, AssetDetailModel assetDetailModel) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_CONTENT_ID, assetDetailModel.getId());
        bundle.putString(PARAM_ERROR_TYPE, errorType);
        bundle.putString(PARAM_MESSAGE_DISPLAY, messageDisplay);
        mFirebaseAnalytics.logEvent(ConsumeTrailerError, bundle);
    }

    @Override
    public void playbackCastAttempt(AssetPlayable assetPlayable) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_CONTENT_ID, getAssetId(assetPlayable));
        mFirebaseAnalytics.logEvent(PlaybackCastAttempt, bundle);
    }

    /**
     * This event and the cast trailer error below carry no ContentID, only the error type and the
     * displayed message.
     */
    @Override
    public void playbackCastError(String errorType, String messageDisplay) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_ERROR_TYPE, errorType);
        bundle.putString(PARAM_MESSAGE_DISPLAY, messageDisplay);
        mFirebaseAnalytics.logEvent(PlaybackCastError, bundle);
    }

    @Override
    public void playbackCastTrailerAttempt(AssetPlayable assetPlayable) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_CONTENT_ID, getAssetId(assetPlayable));
        mFirebaseAnalytics.logEvent(PlaybackCastTrailerAttempt, bundle);
    }

    @Override
    public void playbackCastTrailerError(String errorType, String messageDisplay) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_ERROR_TYPE, errorType);
        bundle.putString(PARAM_MESSAGE_DISPLAY, messageDisplay);
        mFirebaseAnalytics.logEvent(PlaybackCastTrailerError, bundle);
    }

    @Override
    public void playbackDownloadsAttempt(AssetPlayable assetPlayable) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_CONTENT_ID, getAssetId(assetPlayable));
        mFirebaseAnalytics.logEvent(PlaybackDownloadsAttempt, bundle);
    }

    /**
     * The playback download, streaming and trailer errors take the AssetPlayable itself, so their
     * content id goes through getAssetId like the attempt events.
     */
    @Override
    public void playbackDownloadsError(AssetPlayable assetPlayable, String errorType, String messageDisplay) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_CONTENT_ID, getAssetId(assetPlayable));
        bundle.putString(PARAM_ERROR_TYPE, errorType);
        bundle.putString(PARAM_MESSAGE_DISPLAY, messageDisplay);
        mFirebaseAnalytics.logEvent(PlaybackDownloadsError, bundle);
    }

    @Override
    public void playbackStreamingAttempt(AssetPlayable assetPlayable) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_CONTENT_ID, getAssetId(assetPlayable));
        mFirebaseAnalytics.logEvent(PlaybackStreamingAttempt, bundle);
    }

    @Override
    public void playbackStreamingError(AssetPlayable assetPlayable, String errorType, String messageDisplay) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_CONTENT_ID, getAssetId(assetPlayable));
        bundle.putString(PARAM_ERROR_TYPE, errorType);
        bundle.putString(PARAM_MESSAGE_DISPLAY, messageDisplay);
        mFirebaseAnalytics.logEvent(PlaybackStreamingError, bundle);
    }

    @Override
    public void playbackTrailerAttempt(AssetPlayable assetPlayable) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_CONTENT_ID, getAssetId(assetPlayable));
        mFirebaseAnalytics.logEvent(PlaybackTrailerAttempt, bundle);
    }

    @Override
    public void playbackTrailerError(AssetPlayable assetPlayable, String errorType, String messageDisplay) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_CONTENT_ID, getAssetId(assetPlayable));
        bundle.putString(PARAM_ERROR_TYPE, errorType);
        bundle.putString(PARAM_MESSAGE_DISPLAY, messageDisplay);
        mFirebaseAnalytics.logEvent(PlaybackTrailerError, bundle);
    }

    /**
     * Logs the "purchase" event, with itemType from getPurchaseLabel(offerType) and success stored
     * as the text "true" or "false". success is unboxed for Boolean.toString, so a null value
     * throws NullPointerException.
     */
    @Override
    public void transactionEnded(String assetId, String assetTitle, OfferType offerType, Boolean success) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_ITEM_TYPE, getPurchaseLabel(offerType));
        bundle.putString("item_name", assetTitle);
        bundle.putString("item_id", assetId);
        bundle.putString("success", Boolean.toString(success));
        mFirebaseAnalytics.logEvent("purchase", bundle);
    }

    /**
     * Always records success as "true" under the "login" event.
     */
    @Override
    public void userSignIn() {
        Bundle bundle = new Bundle();
        bundle.putString("success", Boolean.toString(true));
        mFirebaseAnalytics.logEvent("login", bundle);
    }

    @Override
    public void userSignOut(boolean isUser) {
        Bundle bundle = new Bundle();
        bundle.putString(AUTH_SIGNOUT_ISUSER, Boolean.toString(isUser));
        mFirebaseAnalytics.logEvent(AUTH_SIGNOUT, bundle);
    }

    /**
     * Follows the same pattern as userSignIn, but with the "sign_up" event name, and success is
     * always "true".
     */
    @Override
    public void userSignUp() {
        Bundle bundle = new Bundle();
        bundle.putString("success", Boolean.toString(true));
        mFirebaseAnalytics.logEvent("sign_up", bundle);
    }
}
