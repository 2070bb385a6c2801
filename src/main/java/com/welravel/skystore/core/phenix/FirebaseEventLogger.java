/*
 * Static helpers that report Cast, trailer, download and streaming attempts and failures to the
 * FirebaseAnalytics instance obtained from AnalyticsModule. Attempt methods only forward the
 * playable to the matching analytics call. Each error method first builds an IllegalStateException
 * that carries the asset id and error code, and passes it to logNonFatal. It then sends the
 * analytics error event with both the code and the message. logNonFatal chooses between writing to
 * the local log and reporting to Crashlytics, so each error method's reporting depends on it.
 */
package com.welravel.skystore.core.phenix;

import com.welravel.skystore.core.model.analytics.FirebaseAnalytics;
import com.welravel.skystore.core.module.model.analytics.AnalyticsModule;
import com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.support.util.Log;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import lua.StringLookup;

public class FirebaseEventLogger {
    static {
        // Registers this class with StringLookup when the class loads, before logNonFatal reads
        // its debug message through StringLookup.get.
        StringLookup.init(FirebaseEventLogger.class, 734);
    }

    /**
     * Tag passed to Log.e in logNonFatal's debug branch.
     */
    public static String TAG;

    public static void setConsumeStreamAttemptFirebase(AssetPlayable assetPlayable) {
        AnalyticsModule.firebaseAnalytics().consumeStreamingAttempt(assetPlayable);
    }

    public static void setConsumeTrailerAttempt(AssetPlayable assetPlayable) {
        AnalyticsModule.firebaseAnalytics().consumeTrailerAttempt(assetPlayable);
    }

    public static void setConsumeDownloadAttemptFirebase(AssetPlayable assetPlayable) {
        AnalyticsModule.firebaseAnalytics().consumeDownloadsAttempt(assetPlayable);
    }

    public static void setConsumeCastAttemptFirebase(AssetPlayable assetPlayable) {
        AnalyticsModule.firebaseAnalytics().consumeCastAttempt(assetPlayable);
    }

    public static void setConsumeStreamingErrorFirebase(String assetId, String code, String message) {
        // The exception text holds only the asset id and the code; the free-text message goes to
        // analytics alone. Because the non-fatal is recorded first, it is captured even if the
        // analytics call then throws.
        FirebaseEventLogger.logNonFatal(new IllegalStateException(String.format("Consume streaming failed. AssetId:%s | Error:%s", assetId, code)));
        AnalyticsModule.firebaseAnalytics().consumeStreamingError(assetId, code, message);
    }

    public static void setConsumeTrailerErrorFirebase(AssetDetailModel assetDetailModel, String code, String message) {
        // The id comes from assetDetailModel.getId(), so a null model throws NullPointerException
        // before anything is recorded or sent.
        FirebaseEventLogger.logNonFatal(new IllegalStateException(String.format("Consume trailer failed. AssetId:%s | Error:%s", assetDetailModel.getId(), code)));
        // Argument order differs from the other error calls here: the code and message come before
        // the model.
        AnalyticsModule.firebaseAnalytics().consumeTrailerError(code, message, assetDetailModel);
    }

    public static void setConsumeDownloadErrorFirebase(String assetId, String code, String message) {
        FirebaseEventLogger.logNonFatal(new IllegalStateException(String.format("Consume download failed. AssetId:%s | Error:%s", assetId, code)));
        AnalyticsModule.firebaseAnalytics().consumeDownloadsError(assetId, code, message);
    }

    public static void setConsumeCastErrorFirebase(String assetId, String code, String message) {
        FirebaseEventLogger.logNonFatal(new IllegalStateException(String.format("Consume cast failed. AssetId:%s | Error:%s", assetId, code)));
        AnalyticsModule.firebaseAnalytics().consumeCastError(assetId, code, message);
    }

    public static void setPlaybackStreamingErrorFirebase(AssetPlayable assetPlayable, String code, String message) {
        // The asset id is resolved from the playable by FirebaseAnalytics.getAssetId, so the
        // Crashlytics text and the analytics event name the same asset; firebaseAnalytics() is
        // looked up twice here.
        FirebaseEventLogger.logNonFatal(new IllegalStateException(String.format("Playback Streaming failed. AssetId:%s | Error:%s", AnalyticsModule.firebaseAnalytics().getAssetId(assetPlayable), code)));
        AnalyticsModule.firebaseAnalytics().playbackStreamingError(assetPlayable, code, message);
    }

    public static void setPlaybackTrailerErrorFirebase(AssetPlayable assetPlayable, String code, String message) {
        // Fetches the analytics instance once and reuses it for both the id lookup and the error
        // event.
        FirebaseAnalytics analytics = AnalyticsModule.firebaseAnalytics();
        FirebaseEventLogger.logNonFatal(new IllegalStateException(String.format("Playback Trailer failed. AssetId:%s | Error:%s", analytics.getAssetId(assetPlayable), code)));
        analytics.playbackTrailerError(assetPlayable, code, message);
    }

    public static void setPlaybackDownloadsErrorFirebase(AssetPlayable assetPlayable, String code, String message) {
        FirebaseEventLogger.logNonFatal(new IllegalStateException(String.format("Playback Downloads failed. AssetId:%s | Error:%s", AnalyticsModule.firebaseAnalytics().getAssetId(assetPlayable), code)));
        AnalyticsModule.firebaseAnalytics().playbackDownloadsError(assetPlayable, code, message);
    }

    public static void webOAuthFabric() {
    }

    /**
     * Records a caught throwable without crashing the app.
     */
    public static void logNonFatal(Throwable e) {
        // In debug environments the throwable is only written to the log and the method returns,
        // so Crashlytics never receives errors raised there.
        if (EnvironmentHelper.isDebug()) {
            Log.e(TAG, StringLookup.get(1577), e);
            return;
        }
        // Outside debug, the throwable is sent to Crashlytics as a non-fatal report.
        FirebaseCrashlytics.getInstance().recordException(e);
    }
}
