/*
 * Full-screen Cast controller that keeps a SkyPlaybackPositionUpdater informed of the remote
 * playback position. onCreate reads the intent extras to tell a new playback from a resumed
 * session (no extras) and a trailer from a full asset. It then starts the updater when needed,
 * restyles the toolbar close button, hides three controller slots, attaches listeners to the
 * current remote media client and binds the play/pause button. The progress listener stores
 * playbackPos and duration, which the status callback reuses when playback ends. Closing through
 * the toolbar button or back sends a heartbeat, sets a preference and stops remote playback;
 * onDestroy removes whichever listeners were attached.
 */
package com.welravel.skystore.core.phenix.cast;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.mediarouter.app.MediaRouteActionProvider;

import com.welravel.skystore.core.MainChromeCastApp;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.SkyPlaybackPositionUpdater;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.playback.PlaybackPositionModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.phenix.cast.mediarouterdialog.CustomMediaRouteDialogFactory;
import com.welravel.skystore.core.util.ViewUtils;
import com.welravel.skystore.models.user.video.VideoDetailModel;
import com.welravel.skystore.support.util.Log;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.uicontroller.UIController;
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

import lua.StringLookup;

public class ExpandedControlsActivity extends ExpandedControllerActivity {

    public static final int PROGRESS_UPDATE_INTERVAL = 0;
    private static final String TAG = null;
    private static final int PLAY_BUTTON_RES_ID = R.drawable.ic_linear_play;
    private static final int PAUSE_BUTTON_RES_ID = R.drawable.ic_linear_pause;
    private static final int BUTTON_BACK_ID = 0;
    private static final int BUTTON_NEXT_ID = 0;
    private static final int BUTTON_CC_ID = 0;

    static {
        // Registers this class with StringLookup when it loads, before the lookups in
        // finishWithInconsistency and the cast listener run.
        StringLookup.init(ExpandedControlsActivity.class, 566);
    }

    /**
     * Last progress reported by the progress listener, kept together with duration so the finish
     * callback can send the final position.
     */
    private long playbackPos;
    /**
     * True when the activity was opened without intent extras, which is treated as rejoining a
     * running Cast session.
     */
    private boolean chromecastSessionResumed;
    private long duration;
    private boolean isTrailer;
    /**
     * Set in onCreate for every case except a freshly started trailer.
     */
    private SkyPlaybackPositionUpdater positionUpdater;
    /**
     * The client, listeners and session below are stored so onDestroy can detach them.
     */
    private RemoteMediaClient castRemoteMediaClient;
    private RemoteMediaClient.ProgressListener castProgressListener;
    private RemoteMediaClient.Callback castClientCallback;
    private CastSession castSession;
    private Cast.Listener castListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // Without extras the activity counts as a resumed session: the asset id becomes empty, the
        // model null and isTrailer true.
        chromecastSessionResumed = extras == null;

        String playableAssetId = chromecastSessionResumed ? "" : extras.getString("playableAssetId");
        VideoDetailModel videoDetailModel = chromecastSessionResumed ? null : (VideoDetailModel) extras
                .getParcelable("videoDetailModel");
        isTrailer = chromecastSessionResumed || extras.getBoolean("isTrailer");

        // Only a freshly started trailer skips this block. A resumed session passes through the
        // second term and a new full asset through the first, while a new trailer fails both and
        // positionUpdater stays null. stopSessionAndClosePlayer repeats this test before using the
        // updater.
        if (!isTrailer || chromecastSessionResumed) {
            positionUpdater = (SkyPlaybackPositionUpdater) PlaybackPositionModule.playbackPositionUpdater();
            positionUpdater.startChromecastUpdater(playableAssetId, videoDetailModel);
        }

        MainAppModule.mainApp().requestOrientation(this);

        Toolbar mToolBar = findViewById(R.id.toolbar);
        // All controller setup below runs only when the layout has a toolbar; without one, the
        // slots keep their defaults and no listeners are attached.
        if (mToolBar != null) {
            mToolBar.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_blue_1));
            // The walk over the toolbar's views is posted, so it runs after onCreate returns. Each
            // ImageButton it finds gets the close icon, a white tint and the stop-and-close
            // action.
            mToolBar.post(() ->
                    ViewUtils.drillDownViewIterator(mToolBar, (v) -> {
                                if (v instanceof ImageButton) {
                                    ImageButton imageButton = (ImageButton) v;
                                    imageButton.setImageResource(R.drawable.ic_dialog_close_light);
                                    imageButton.setColorFilter(Color.WHITE);
                                    imageButton.setOnClickListener((view) -> stopSessionAndClosePlayer());
                                }
                            }
                    ));
            UIMediaController uiMediaController = getUIMediaController();
            // Slots 0 to 2 get a controller that hides them at each media status update.
            hideButton(uiMediaController, 0);
            hideButton(uiMediaController, 1);
            hideButton(uiMediaController, 2);
            // Runs after isTrailer and chromecastSessionResumed are set, because it chooses from
            // them which listeners to add.
            loadRemoteMediaClient();

            setupPausePlayToggle(uiMediaController);
        }
    }


//****** setup buttons *****************

    private void setupCCButton(UIMediaController uiMediaController) {
        ImageView imageView = getButtonImageViewAt(BUTTON_CC_ID);
        imageView.setImageResource(R.drawable.ic_linear_ellipsis);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        uiMediaController.bindViewToClosedCaption(imageView);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        int measuredSize = getResources().getDimensionPixelSize(R.dimen.player_control_panel_icon_language_size);
        layoutParams.width = measuredSize;
        layoutParams.height = measuredSize;
    }

    private void setupPausePlayToggle(UIMediaController uiMediaController) {
        ImageButton imageView = findViewById(R.id.button_play_pause_toggle);
        Drawable loading = ContextCompat.getDrawable(this, PLAY_BUTTON_RES_ID);
        // The play drawable serves for both the play and stop states, and the pause drawable for
        // pause. No loading view is given, and the button is not hidden while loading.
        uiMediaController.bindImageViewToPlayPauseToggle(imageView,
                loading,
                ContextCompat.getDrawable(this, PAUSE_BUTTON_RES_ID),
                loading,
                null, false);
    }

    /**
     * The parameter is any controller slot index, not only the back button.
     */
    private void hideButton(UIMediaController uiMediaController, int buttonBackId) {
        ImageView view = getButtonImageViewAt(buttonBackId);
        uiMediaController.bindViewToUIController(view, new MyCustomUIController(view));
    }

    //******* finish/close button *****************
    private void stopSessionAndClosePlayer() {
        // Whether an item is loaded is read before stop() is sent, so it reflects the state at the
        // moment of closing.
        boolean currentItem = getUIMediaController().getRemoteMediaClient().getCurrentItem() != null;
        if (!isTrailer || chromecastSessionResumed) {
            // This is the same test as in onCreate, so positionUpdater is set whenever it runs;
            // heartbeat(true) goes out before the remote stop.
            positionUpdater.heartbeat(true);
        }

        // The flag is stored before the stop request, so it is set whatever that request returns.
        SkyPreferencesModule.skyPreferences().addOrUpdateBoolean("chromecastExternalPlay", true);

        // stop() completes asynchronously; when its status code is anything other than 1, the
        // activity finishes through finishWithInconsistency.
        getUIMediaController().getRemoteMediaClient().stop().addStatusListener(status -> {
            Log.i(TAG, String.format("getRemoteMediaClient.stop.addStatusListener [status:%s]", status.getStatus()));
            if (status.getStatusCode() != 1) {
                finishWithInconsistency();
            }
        });

        // With no current item the activity finishes at once, without waiting for the stop result.
        if (!currentItem) {
            finishWithInconsistency();
        }
    }

    /**
     * Logs an error message taken from StringLookup and finishes the activity.
     */
    private void finishWithInconsistency() {
        String fakeInconsistencyIssue = String.format(StringLookup.get(1369));
        Log.e(TAG, fakeInconsistencyIssue);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Remote playback is stopped and the heartbeat sent before the default back handling runs.
        stopSessionAndClosePlayer();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Each listener is removed only if it was registered; for trailers and resumed sessions
        // the progress listener and callback stay null.
        if (castRemoteMediaClient != null) {
            if (castProgressListener != null) {
                castRemoteMediaClient.removeProgressListener(castProgressListener);
            }
            if (castClientCallback != null) {
                castRemoteMediaClient.unregisterCallback(castClientCallback);
            }
        }
        if (castSession != null && castListener != null) {
            castSession.removeCastListener(castListener);
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.toolbar_items, menu);
        // Binds the Cast route button to the menu item and gives its provider a custom dialog
        // factory; the cast requires the item's action provider to be a MediaRouteActionProvider.
        MediaRouteActionProvider mediaRouteActionProvider = (MediaRouteActionProvider)
                MenuItemCompat.getActionProvider(CastButtonFactory
                        .setUpMediaRouteButton(this, menu, R.id.media_route_menu_item));
        mediaRouteActionProvider.setDialogFactory(new CustomMediaRouteDialogFactory());
        return true;
    }

    private RemoteMediaClient.ProgressListener setupProgressListener(RemoteMediaClient remoteMediaClient) {
        return new RemoteMediaClient.ProgressListener() {
            @Override
            public void onProgressUpdated(long progressMs, long currentDuration) {
                // The values are stored for the finish callback, then passed on with false, while
                // the finish callback passes true.
                duration = currentDuration;
                playbackPos = progressMs;
                positionUpdater.setChromecastCurrentPosition(false, progressMs, currentDuration);
            }
        };
    }

    private void loadRemoteMediaClient() {
        CastContext castContext = MainChromeCastApp.getInstance().getCastContext(ExpandedControlsActivity.this);
        // Returns early when there is no Cast context or no current session; the fields then stay
        // null and onDestroy skips them.
        if (castContext == null) {
            return;
        }

        CastSession currentCastSession = castContext.getSessionManager().getCurrentCastSession();
        if (currentCastSession == null) {
            return;
        }

        RemoteMediaClient remoteMediaClient = currentCastSession.getRemoteMediaClient();
        RemoteMediaClient.ProgressListener progressListener = setupProgressListener(remoteMediaClient);
        castRemoteMediaClient = remoteMediaClient;
        // Progress tracking and the finish callback are attached only for a new playback that is
        // not a trailer.
        if (!isTrailer && !chromecastSessionResumed) {
            // An interval of 10000 ms delivers a progress update about every 10 seconds, so the
            // stored position can trail the real one by up to that long.
            remoteMediaClient.addProgressListener(progressListener, 10000); //set callback in milli seconds
            castProgressListener = progressListener;
            castClientCallback = new RemoteMediaClient.Callback() {
                @Override
                public void onStatusUpdated() {
                    super.onStatusUpdated();
                    MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
                    // When the player goes idle because the media finished, the last stored
                    // position and duration are sent with true, and a heartbeat follows.
                    if ((mediaStatus != null) && (mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_IDLE)
                            && (mediaStatus.getIdleReason() == MediaStatus.IDLE_REASON_FINISHED)
                            && (!isTrailer || chromecastSessionResumed)) {
                        positionUpdater.setChromecastCurrentPosition(true, playbackPos, duration);
                        positionUpdater.heartbeat(true);
                    }
                }
            };
            remoteMediaClient.registerCallback(castClientCallback);
        }

        castSession = currentCastSession;
        // On each application status change, the listener requests a fresh media status and logs
        // the resulting status code.
        castListener = new Cast.Listener() {
            @Override
            public void onApplicationStatusChanged() {
                Log.i(TAG, String.format("Cast.Listener.onApplicationStatusChanged()"));
                remoteMediaClient.requestStatus()
                        .addStatusListener(status -> Log.i(TAG, String.format(StringLookup.get(1769), status.getStatusCode())));
            }
        };
        currentCastSession.addCastListener(castListener);
    }

    /**
     * UI controller that sets its view to GONE after every media status update, so its slot is
     * hidden again each time the status changes.
     */
    private class MyCustomUIController extends UIController {

        private View mView;

        MyCustomUIController(View view) {
            mView = view;
        }

        @Override
        public void onMediaStatusUpdated() {
            super.onMediaStatusUpdated();
            mView.setVisibility(View.GONE);
        }
    }

}
