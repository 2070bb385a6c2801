/*
 * Implements the FirebaseAnalytics callbacks by writing each event to the info log under TAG, and
 * sends or stores nothing between calls. Methods that receive an AssetPlayable resolve its id
 * through getAssetId, which prefers the boxset id over the asset's own id. Most error callbacks
 * take the id as a plain string and log it unchanged. consumeTrailerError reads the id straight
 * from the AssetDetailModel instead. Every message is a call name followed by bracketed argument
 * values, so log lines are easy to match back to the callback that produced them.
 */
package com.welravel.skystore.core.model.analytics;

import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.OfferType;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.welravel.skystore.support.util.Log;

import lua.StringLookup;

public class FirebaseAnalyticsNOOP implements FirebaseAnalytics
{
    /**
     * Shared logging tag for every method; it has no initializer in its declaration, so its value
     * comes only from the static block below.
     */
    private static String TAG;

    // Initialises the static string fields of this class.
    static
    {
        StringLookup.load(FirebaseAnalyticsNOOP.class, 958);
    }

    @Override
    public void consumeCastAttempt(AssetPlayable asset)
    {
        // The format pattern is fetched from StringLookup rather than written as a literal, and it
        // receives the resolved id as its only argument.
        String assetID = getAssetId(asset);
        Log.i(TAG, String.format(StringLookup.get(566), assetID));
    }

    @Override
    public void consumeCastError(String assetID, String errorType, String messageBody)
    {
        Log.i(TAG, String.format("consumeCastError(assetID:%s)(errorType:%s)(messageBody:%s)", assetID, errorType, messageBody));
    }

    @Override
    public void consumeDownloadsAttempt(AssetPlayable asset)
    {
        String assetID = getAssetId(asset);
        Log.i(TAG, String.format("consumeDownloadsAttempt(assetID:%s)", assetID));
    }

    @Override
    public void consumeDownloadsError(String assetID, String errorType, String messageBody)
    {
        Log.i(TAG, String.format("consumeDownloadsError(assetID:%s)(errorType:%s)(messageBody:%s)", assetID, errorType, messageBody));
    }

    @Override
    public void consumeStreamingAttempt(AssetPlayable asset)
    {
        String assetID = getAssetId(asset);
        Log.i(TAG, String.format("consumeStreamingAttempt(assetID:%s)", assetID));
    }

    @Override
    public void consumeStreamingError(String assetID, String errorType, String messageBody)
    {
        Log.i(TAG, String.format("consumeStreamingError(assetID:%s)(errorType:%s)(messageBody:%s)", assetID, errorType, messageBody));
    }

    @Override
    public void consumeTrailerAttempt(AssetPlayable asset)
    {
        String assetID = getAssetId(asset);
        Log.i(TAG, String.format("consumeTrailerAttempt(assetID:%s)", assetID));
    }

    @Override
    public void consumeTrailerError(String errorType, String messageBody, AssetDetailModel assetDetailModel)
    {
        // The id is taken directly from the model rather than through getAssetId, so the boxset
        // preference does not apply here, and assetDetailModel must not be null.
        String assetID = assetDetailModel.getId();
        Log.i(TAG, String.format("consumeTrailerError(assetID:%s)(errorType:%s)(messageBody:%s)", assetID, errorType, messageBody));
    }

    @Override
    public String getAssetId(AssetPlayable asset)
    {
        // The boxset id wins whenever it is neither null nor empty: boxset "B1" with asset "A7"
        // gives "B1", while boxset "" with asset "A7" gives "A7". asset itself must not be null,
        // and every Attempt method and each asset-taking error method depends on this choice.
        return Strings.isNullOrEmpty(asset.getBoxsetAssetId()) ? asset.getAssetId() : asset.getBoxsetAssetId();
    }

    @Override
    public void playbackCastAttempt(AssetPlayable asset)
    {
        String assetID = getAssetId(asset);
        Log.i(TAG, String.format("playbackCastAttempt(assetID:%s)", assetID));
    }

    @Override
    public void playbackCastError(String errorType, String messageBody)
    {
        Log.i(TAG, String.format("playbackCastError(errorType:%s)(messageBody:%s)", errorType, messageBody));
    }

    @Override
    public void playbackCastTrailerAttempt(AssetPlayable asset)
    {
        String assetID = getAssetId(asset);
        Log.i(TAG, String.format("playbackCastTrailerAttempt(assetID:%s)", assetID));
    }

    @Override
    public void playbackCastTrailerError(String errorType, String messageBody)
    {
        Log.i(TAG, String.format("playbackCastTrailerError(errorType:%s)(messageBody:%s)", errorType, messageBody));
    }

    @Override
    public void playbackDownloadsAttempt(AssetPlayable asset)
    {
        String assetID = getAssetId(asset);
        Log.i(TAG, String.format("playbackDownloadsAttempt(assetID:%s)", assetID));
    }

    @Override
    public void playbackDownloadsError(AssetPlayable asset, String errorType, String messageBody)
    {
        String assetID = getAssetId(asset);
        Log.i(TAG, String.format("playbackDownloadsError(assetID:%s)(errorType:%s)(messageBody:%s)", assetID, errorType, messageBody));
    }

    @Override
    public void playbackStreamingAttempt(AssetPlayable asset)
    {
        String assetID = getAssetId(asset);
        Log.i(TAG, String.format("playbackStreamingAttempt(assetID:%s)", assetID));
    }

    @Override
    public void playbackStreamingError(AssetPlayable asset, String errorType, String messageBody)
    {
        String assetID = getAssetId(asset);
        Log.i(TAG, String.format("playbackStreamingError(assetID:%s)(errorType:%s)(messageBody:%s)", assetID, errorType, messageBody));
    }

    @Override
    public void playbackTrailerAttempt(AssetPlayable asset)
    {
        String assetID = getAssetId(asset);
        Log.i(TAG, String.format("playbackTrailerAttempt(assetID:%s)", assetID));
    }

    @Override
    public void playbackTrailerError(AssetPlayable asset, String errorType, String messageBody)
    {
        String assetID = getAssetId(asset);
        Log.i(TAG, String.format("playbackTrailerError(assetID:%s)(errorType:%s)(messageBody:%s)", assetID, errorType, messageBody));
    }

    @Override
    public void transactionEnded(String assetID, String assetTitle, OfferType offerType, Boolean success)
    {
        // success is a boxed Boolean, and %s prints a null reference as "null", so a transaction
        // with no recorded result still logs a line.
        Log.i(TAG, String.format("transactionEnded(id:%s)(title:%s)(offerType:%s)(success:%s)", assetID, assetTitle, offerType, success));
    }

    @Override
    public void userSignIn()
    {
        Log.i(TAG, String.format("userSignIn()"));
    }

    @Override
    public void userSignOut(boolean isUser)
    {
        // isUser is converted with String.valueOf, so the logged value is always "true" or
        // "false".
        Log.i(TAG, String.format("playbackAlert(isUser:%s)", String.valueOf(isUser)));
    }

    @Override
    public void userSignUp()
    {
        Log.i(TAG, String.format("userSignUp()"));
    }
}
