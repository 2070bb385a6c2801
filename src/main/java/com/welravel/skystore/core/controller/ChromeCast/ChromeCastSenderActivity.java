/*
 * Starts playback of an asset on the current Cast session and hands over to the expanded controls
 * screen once the receiver reports status. Callers build the launch intent with
 * getCastingPlayerActivityIntent; onCreate reads the cast context, the current session and the
 * extras and logs an attempt; onResume registers the session listener; onPostResume calls play.
 * play finishes at once when there is no session, otherwise it logs analytics, builds metadata and
 * MediaInfo and loads them through the session's RemoteMediaClient. The session listener keeps
 * mCastSession up to date, the media listener's first status update opens ExpandedControlsActivity
 * and finishes this one, and onPause removes both listeners.
 */
package com.welravel.skystore.core.controller.ChromeCast;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welravel.skystore.core.MainChromeCastApp;
import com.welravel.skystore.core.controller.activity.ChromeCastSenderMetadata;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.util.ImageUrlGeneratorModule;
import com.welravel.skystore.core.phenix.cast.ExpandedControlsActivity;
import com.welravel.skystore.core.phenix.devtools.admin.model.ConfigUI;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.video.PlayNext;
import com.welravel.skystore.models.user.video.VideoDetailModel;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.preferences.SkyPreferences;
import com.welravel.skystore.support.util.Log;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;

import lua.StringLookup;

/**
 * Starts casting an asset to the current Chromecast session and then opens the expanded controls.
 */


public class ChromeCastSenderActivity extends AppCompatActivity {
    /**
     * Used as the log tag and as the source name in cast error analytics.
     */
    private static final String TAG = null;
    private static final int MILLI_SEC_CONVERSION = 0;
    private static final String MP4_CONTENT_TYPE = null;

    /**
     * Public key constants; getCastingPlayerActivityIntent and onCreate use their own literal keys
     * instead.
     */
    public static final String PARAM_PLAYABLE_ASSET_ID = null;
    public static final String PARAM_PLAYABLE_ASSET = null;
    public static final String PARAM_ASSET_DETAILS = null;
    public static final String PARAM_ENTITLEMENT = null;
    public static final String PARAM_VIDEO_DETAIL = null;
    public static final String PARAM_PLAY_NEXT = null;
    public static final String PARAM_TV_BOXSET = null;
    public static final String PARAM_IS_TRAILER = null;

    /**
     * Set in onCreate and used in onPause and onResume, so both rely on onCreate having run first.
     */
    private CastContext mCastContext;
    /**
     * Starts as the session current in onCreate, then is replaced or set to null by the session
     * listener; play finishes the activity when it is null.
     */
    private CastSession mCastSession;
    private SessionManagerListener<CastSession> mSessionManagerListener;
    private SkyPreferences skyPreferences;
    private VideoDetailModel videoDetailModel;
    private boolean isTrailer;
    /**
     * Read from the intent in onCreate and passed to the attempt analytics; play reads its own
     * copy from the intent again.
     */
    private AssetPlayable assetPlayable;
    /**
     * Kept together with its listener only so that onPause can detach the listener; both are reset
     * to null there.
     */
    private RemoteMediaClient mRemoteMediaClient;
    private RemoteMediaClient.Listener mRemoteMediaClientListener;

    // The static string fields above are filled in at class load time.
    static {
        StringLookup.load(ChromeCastSenderActivity.class, 321);
    }

    /**
     * Buffered stream whose content type comes from the string table; the URL given here is what
     * the receiver fetches.
     */
    private MediaInfo createMediaInfo(MediaMetadata mediaMetadata, String videoSourceUrl) {
        return new MediaInfo.Builder(videoSourceUrl)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(StringLookup.get(119))
                .setMetadata(mediaMetadata)
                .build();
    }

    /**
     * Movie-type metadata with title, short synopsis as subtitle and one packshot image, which the
     * receiver and the cast controls show.
     */
    private MediaMetadata createMediaMetadata(AssetPlayable assetPlayable, AssetDetailModel assetDetails) {
        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        movieMetadata.putString(MediaMetadata.KEY_TITLE, assetPlayable.getTitle());
        movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, assetDetails.getShortSynopsis());
        // The image URL is logged before parsing, so a bad URL shows up in the log.
        String imageUrl = getImageUrl(assetDetails.getImageLink());
        Log.d(TAG, String.format("ImageUrl: %s", imageUrl));
        movieMetadata.addImage(new WebImage(Uri.parse(imageUrl)));
        return movieMetadata;
    }

    /**
     * Packs everything the cast flow needs into extras; the models go in as Parcelables and the
     * two flags as booleans.
     */
    public static Intent getCastingPlayerActivityIntent(
            Context context,
            AssetPlayable assetPlayable,
            AssetDetailModel assetDetails,
            Entitlement entitlement,
            VideoDetailModel videoDetailModel,
            PlayNext playNext,
            boolean boxsetSelected,
            boolean isTrailer) {
        // These extra keys must match the ones read in onCreate and onPostResume: the asset's,
        // "assetDetails", "videoDetailModel" and "isTrailer".
        Intent intent = new Intent(context, ChromeCastSenderActivity.class);
        intent.putExtra(StringLookup.get(1265), assetPlayable);
        intent.putExtra("assetDetails", assetDetails);
        intent.putExtra("entitlement", entitlement);
        intent.putExtra("videoDetailModel", videoDetailModel);
        intent.putExtra("playNext", playNext);
        intent.putExtra("tvBoxSet", boxsetSelected);
        intent.putExtra("isTrailer", isTrailer);
        return intent;
    }

    /**
     * Asks the shared URL generator for the Chromecast-sized packshot, passing the optional link
     * through unchanged.
     */
    private String getImageUrl(Optional<HypermediaLink> imageLink) {
        return ImageUrlGeneratorModule.imageUrlGenerator().getPackshotURL(imageLink, ConfigUI.PackshotType.packshotChromecast);
    }

    /**
     * Must run only after play has checked that mCastSession is not null.
     */
    private void loadRemoteMediaClient(MediaInfo mediaInfo, AssetPlayable assetPlayable, boolean isTrailer) {


        // A session without a media client cannot play, so the activity closes instead of waiting.
        RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            finish();
            return;
        }

        // Only onStatusUpdated acts; the other callbacks just log.
        mRemoteMediaClientListener = new RemoteMediaClient.Listener() {
            @Override
            public void onStatusUpdated() {
                Log.i(TAG, String.format("RemoteMediaClient.Listener.onStatusUpdated()"));

                // Passes the asset id rather than the whole asset, plus the video detail model and
                // trailer flag read in onCreate.
                Intent intent = new Intent(ChromeCastSenderActivity.this, ExpandedControlsActivity.class);

                intent.putExtra("playableAssetId", assetPlayable.getAssetId());
                intent.putExtra("videoDetailModel", videoDetailModel);
                intent.putExtra("isTrailer", isTrailer);
                startActivity(intent);
                // Removing the listener before finishing makes sure one load starts the controls
                // screen once, even if more status updates follow.
                remoteMediaClient.removeListener(this);
                finish();
            }

            @Override
            public void onMetadataUpdated() {
                Log.i(TAG, String.format("RemoteMediaClient.Listener.onMetadataUpdated()"));
            }

            @Override
            public void onQueueStatusUpdated() {
                Log.i(TAG, String.format("RemoteMediaClient.Listener.onQueueStatusUpdated()"));
            }

            @Override
            public void onPreloadStatusUpdated() {
                Log.i(TAG, String.format("RemoteMediaClient.Listener.onPreloadStatusUpdated()"));
            }

            @Override
            public void onSendingRemoteMediaRequest() {
                Log.i(TAG, String.format("RemoteMediaClient.Listener.onSendingRemoteMediaRequest()"));
            }

            @Override
            public void onAdBreakStatusUpdated() {
                Log.i(TAG, String.format(StringLookup.get(462)));
            }
        };
        // Stored so onPause can remove the listener if the activity pauses before any status
        // arrives.
        mRemoteMediaClient = remoteMediaClient;
        remoteMediaClient.addListener(mRemoteMediaClientListener);

        // Autoplay is on, and the start position is the saved progress in milliseconds, so 90
        // seconds of progress starts at 90000. Trailers send no custom data; other assets send
        // what ChromeCastSenderMetadata builds from the preferences and the asset. The status
        // listener only logs the load result.
        remoteMediaClient.load(
                mediaInfo,
                true,
                assetPlayable.getProgress().getProgressSeconds() * 1000,
                isTrailer ? null : ChromeCastSenderMetadata.createCustomData(skyPreferences, this, assetPlayable)
        ).
                addStatusListener(result -> Log.i(TAG, String.format("addStatusListener(RemoteMediaClient.MediaChannelResult) [status:%s]", result.getStatus()))
                );
    }

    /**
     * Called from onPostResume, so it runs again on every resume while the activity stays open.
     */
    private void play(AssetPlayable assetPlayable, AssetDetailModel assetDetails, boolean isTrailer) {



        // No current session means nothing to cast to, so the activity closes without loading.
        if (mCastSession == null) {
            finish();
            return;
        }

        /*
         * Clear the external playback flag before starting playback
         */
        SkyPreferencesModule.skyPreferences().addOrUpdateBoolean("chromecastExternalPlay", false);

        // Reports the title, purchase status name and receiver model before the load request is
        // sent.
        ChromeCastAnalytics.sendChromeCastPlaying(
                assetPlayable.getTitle(),
                assetPlayable.getPurchaseStatus().name(),
                mCastSession.getCastDevice().getModelName()
        );

        // Builds metadata, wraps it with the asset's video URL into a MediaInfo, then loads it.
        loadRemoteMediaClient(createMediaInfo(createMediaMetadata(assetPlayable, assetDetails), assetPlayable.getVideoSourceUrl()), assetPlayable, isTrailer);
    }

    /**
     * Only builds the listener; onResume registers it and onPause removes it.
     */
    private void setupCastListener() {
        mSessionManagerListener = new SessionManagerListener<CastSession>() {
            @Override
            public void onSessionEnded(CastSession session, int error) {
                Log.i(TAG, String.format("SessionManagerListener.onSessionEnded(error:%s)", error));
                onApplicationDisconnected();
            }

            @Override
            public void onSessionResumed(CastSession session, boolean wasSuspended) {
                Log.i(TAG, String.format("SessionManagerListener.onSessionResumed(wasSuspended:%s)", wasSuspended));
                onApplicationConnected(session);
            }

            @Override
            public void onSessionResumeFailed(CastSession session, int error) {
                String cause = String.format("SessionManagerListener.onSessionResumeFailed(error:%s)", error);
                Log.e(TAG, cause);
                // Failures of trailers and of full assets go to separate analytics events with the
                // same cause text.
                if (isTrailer) {
                    AnalyticsModule.firebaseAnalytics().playbackCastTrailerError(TAG, cause);
                } else {
                    AnalyticsModule.firebaseAnalytics().playbackCastError(TAG, cause);
                }
                onApplicationDisconnected();
            }

            @Override
            public void onSessionStarted(CastSession session, String sessionId) {
                Log.i(TAG, String.format("SessionManagerListener.onSessionStarted(sessionId:%s)", sessionId));

                onApplicationConnected(session);
            }

            @Override
            public void onSessionStartFailed(CastSession session, int error) {
                String cause = String.format("SessionManagerListener.onSessionStartFailed(error:%s)", error);
                Log.e(TAG, cause);
                if (isTrailer) {
                    AnalyticsModule.firebaseAnalytics().playbackCastTrailerError(TAG, cause);
                } else {
                    AnalyticsModule.firebaseAnalytics().playbackCastError(TAG, cause);
                }
                onApplicationDisconnected();
            }

            @Override
            public void onSessionStarting(CastSession session) {
                Log.i(TAG, String.format("SessionManagerListener.onSessionStarting"));
            }

            @Override
            public void onSessionEnding(CastSession session) {
                Log.i(TAG, String.format("SessionManagerListener.onSessionEnding"));
            }

            @Override
            public void onSessionResuming(CastSession session, String sessionId) {
                Log.i(TAG, String.format("SessionManagerListener.onSessionResuming(sessionId:%s)", sessionId));
            }

            @Override
            public void onSessionSuspended(CastSession session, int reason) {
                Log.i(TAG, String.format("SessionManagerListener.onSessionSuspended(reason:%s)", reason));
            }

            // Both started and resumed sessions become the current session used by play.
            private void onApplicationConnected(CastSession castSession) {
                Log.i(TAG, String.format(StringLookup.get(458)));

                mCastSession = castSession;

                // Asks the activity to rebuild its options menu so it reflects the new session
                // state.
                invalidateOptionsMenu();
            }

            private void onApplicationDisconnected() {
                Log.i(TAG, String.format("SessionManagerListener.onApplicationDisconnected()"));

                // Clearing the session makes a later play call finish the activity.
                mCastSession = null;
                invalidateOptionsMenu();
            }
        };
    }

    /**
     * Reads state only; playback is started later from onPostResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        skyPreferences = SkyPreferencesModule.skyPreferences();

        MainAppModule.mainApp().requestOrientation(this);

        setupCastListener();
        // The session listener has to exist before onResume adds it.
        mCastContext = MainChromeCastApp.getInstance().getCastContext(this);
        // The session already connected when the activity opens; null if none.
        mCastSession = mCastContext.getSessionManager().getCurrentCastSession();

        // The trailer flag picks the analytics calls here and in the listener, and controls custom
        // data in loadRemoteMediaClient.
        isTrailer = getIntent().getBooleanExtra("isTrailer", false);
        assetPlayable = getIntent().getParcelableExtra(StringLookup.get(1265));
        videoDetailModel = getIntent().getParcelableExtra("videoDetailModel");


        // One attempt event per creation, split by trailer and full asset.
        if (isTrailer) {
            AnalyticsModule.firebaseAnalytics().playbackCastTrailerAttempt(assetPlayable);
        } else {
            AnalyticsModule.firebaseAnalytics().playbackCastAttempt(assetPlayable);
        }

    }

    /**
     * Removes the session listener added in onResume, so that session callbacks only reach a
     * resumed activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same listener instance that onResume added, so the pair matches.
        mCastContext.getSessionManager().removeSessionManagerListener(mSessionManagerListener, CastSession.class);
        if (mRemoteMediaClient != null && mRemoteMediaClientListener != null) {
            mRemoteMediaClient.removeListener(mRemoteMediaClientListener);
        }
        mRemoteMediaClient = null;
        mRemoteMediaClientListener = null;
    }

    /**
     * Playback starts only after resume has finished, when the session listener is already
     * registered.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Reads the asset, details and trailer flag from the intent under the same keys
        // getCastingPlayerActivityIntent wrote.
        play(getIntent().getParcelableExtra(StringLookup.get(1265)),
                getIntent().getParcelableExtra("assetDetails"),
                getIntent().getBooleanExtra("isTrailer", false));
    }

    /**
     * Registers before the superclass call, so session events that arrive during resume already
     * update mCastSession.
     */
    @Override
    protected void onResume() {
        mCastContext.getSessionManager().addSessionManagerListener(mSessionManagerListener, CastSession.class);
        super.onResume();
    }
}
