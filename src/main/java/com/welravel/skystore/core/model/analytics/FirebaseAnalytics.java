/*
 * Declares the analytics events for playback and for consuming content by cast, downloads,
 * streaming and trailers, plus the end of a transaction and sign-in, sign-up and sign-out. Each
 * channel has an attempt event that takes the asset and an error event that takes an error type
 * and message body. The consume errors name the asset by id, the trailer consume error by its
 * details model, and the cast playback errors carry no asset.
 */
package com.welravel.skystore.core.model.analytics;

import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.OfferType;

/**
 * Playback, consume, transaction and sign-in events sent to Firebase.
 */
public interface FirebaseAnalytics {

    void consumeCastAttempt(AssetPlayable asset);

    void consumeCastError(String assetID, String errorType, String messageBody);

    void consumeDownloadsAttempt(AssetPlayable asset);

    void consumeDownloadsError(String assetID, String errorType, String messageBody);

    void consumeStreamingAttempt(AssetPlayable asset);

    void consumeStreamingError(String assetID, String errorType, String messageBody);

    void consumeTrailerAttempt(AssetPlayable asset);

    void consumeTrailerError(String errorType, String messageBody, AssetDetailModel assetDetailModel);

    /**
     * Returns the asset's id as a String, the same type as the assetID taken by the consume error
     * events.
     */
    String getAssetId(AssetPlayable asset);

    void playbackCastAttempt(AssetPlayable asset);

    void playbackCastError(String errorType, String messageBody);

    void playbackCastTrailerAttempt(AssetPlayable asset);

    void playbackCastTrailerError(String errorType, String messageBody);

    void playbackDownloadsAttempt(AssetPlayable asset);

    void playbackDownloadsError(AssetPlayable asset, String errorType, String messageBody);

    void playbackStreamingAttempt(AssetPlayable asset);

    void playbackStreamingError(AssetPlayable asset, String errorType, String messageBody);

    void playbackTrailerAttempt(AssetPlayable asset);

    void playbackTrailerError(AssetPlayable asset, String errorType, String messageBody);

    /**
     * success is a Boolean object rather than a primitive, so null is a value a caller can pass.
     */
    void transactionEnded(String assetID, String assetTitle, OfferType offerType, Boolean success);

    void userSignIn();

    void userSignOut(boolean isUser);

    void userSignUp();
}
