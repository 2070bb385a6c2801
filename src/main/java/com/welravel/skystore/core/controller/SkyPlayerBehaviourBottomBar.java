/*
 * Runs the bottom control bar of the player: the seek bar, the remaining-time text, the
 * seek-position marker and the play/pause button. onActivityCreate must run first, since it looks
 * up every view and stores the controller the seek listener uses. Playback ticks then drive the
 * seek bar range, buffer and position, and lifecycle events switch the button icon and its click
 * action. The seek listener is attached in onActivityResume and removed in onActivityPause. While
 * a drag is in progress, the seekBarTracking flag keeps ticks from moving the thumb, and
 * currentPosition carries the dragged value to the seekTo call when the drag ends.
 */
package com.welravel.skystore.core.controller;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.listener.SkyPlayerBehaviour;
import com.welravel.skystore.core.controller.listener.SkyPlayerController;
import com.welravel.skystore.core.module.view.AnimationModule;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.view.widget.SkySeekBar;
import com.welravel.skystore.models.user.video.VideoDetailModel;
import com.welravel.skystore.player.util.TimeUtils;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import lua.StringLookup;

public class SkyPlayerBehaviourBottomBar implements SkyPlayerBehaviour {
    public SkyPlayerController controller;
    private FrameLayout bottomControlPanel;
    private SkySeekBar seekBar;
    private TextView seekingPositionMarker;
    private View currentPositionBar;
    private TextView timeRemainingText;

    private ImageButton buttonPlayPause;

    /**
     * Seek-bar progress value, taken from saved progress on create and then from every progress
     * change. It is passed to seekTo when a drag ends.
     */
    private int currentPosition;
    private boolean seekBarTracking = false;
    private boolean playBackStarted = false;

    private void hideCurrentPosition() {
        currentPositionBar.setVisibility(View.GONE);
    }

    /**
     * Thumb bounds are relative to the seek bar, so its X offset is added to place the bar at the
     * thumb centre in parent coordinates.
     */
    private void showCurrentPosition() {
        Rect thumbBounds = seekBar.getSeekBarThumb().getBounds();
        currentPositionBar.setTranslationX(thumbBounds.centerX() + seekBar.getX());
        currentPositionBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreate(final SkyPlayerController controller, final AssetPlayable assetPlayable, VideoDetailModel assetMeta) {
        final Activity activity = controller.getActivity();

        bottomControlPanel = (FrameLayout) activity.findViewById(R.id.bottom_control_panel);
        seekBar = (SkySeekBar) activity.findViewById(R.id.seek_position);
        seekingPositionMarker = (TextView) activity.findViewById(R.id.txt_seeking_position);
        currentPositionBar = activity.findViewById(R.id.current_position_bar);
        timeRemainingText = (TextView) activity.findViewById(R.id.txt_duration);
        buttonPlayPause = (ImageButton) activity.findViewById(R.id.btn_play_pause);

        // Until the first valid tick sets max in seconds, the bar shows the saved progress
        // percentage against the seek bar's existing maximum.
        currentPosition = assetPlayable.getProgress().getProgressSeconds();
        seekBar.setProgress((int) assetPlayable.getProgress().getProgressPercentage());
        // Stays disabled until onPlaybackTime runs with an initialised player, so the user cannot
        // drag before playback is ready.
        seekBar.setEnabled(false);

        buttonPlayPause.setOnClickListener((view) -> controller.onPlayPauseClicked());

        this.controller = controller;
    }

    @Override
    public void onActivityStart(SkyPlayerController controller) {

    }

    @Override
    public void onActivityResume(SkyPlayerController controller) {
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
    }

    @Override
    public void onActivityPause(SkyPlayerController controller) {
        seekBar.setOnSeekBarChangeListener(null);
    }

    @Override
    public void onOpenStreamingComplete(SkyPlayerController controller, HashMap<String, Integer> videoPercentageDownloaded, HashMap<String, Integer> audioPercentageDownloaded) {

    }

    @Override
    public void onActivityWindowFocusChanged(SkyPlayerController controller) {

    }

    @Override
    public void onPlaybackStarted(SkyPlayerController controller, HashMap<String, Integer> videoPercentageDownloaded, HashMap<String, Integer> audioPercentageDownloaded) {

        // Read by showControls to choose the marker background.
        playBackStarted = true;

        // The pause icon is set only while playing. If the player starts paused, the icon already
        // on the button is kept.
        if (!controller.isPlayerPaused()) {
            buttonPlayPause.setImageDrawable(controller.getActivity().getResources().getDrawable(R.drawable.ic_linear_pause));
        }

        // Restores play/pause toggling after onPlaybackEndOfContent has replaced the click action
        // with watch-again.
        buttonPlayPause.setOnClickListener((view) -> controller.onPlayPauseClicked());
    }

    @Override
    public void onPlaybackResumed(SkyPlayerController controller) {
        buttonPlayPause.setImageDrawable(controller.getActivity().getResources().getDrawable(R.drawable.ic_linear_pause));
    }

    @Override
    public void onPlaybackPaused(SkyPlayerController controller) {
        buttonPlayPause.setImageDrawable(controller.getActivity().getResources().getDrawable(R.drawable.ic_linear_play));
    }

    @Override
    public void onPlaybackStopped(SkyPlayerController controller) {

    }

    @Override
    public void onPlaybackEndOfContent(SkyPlayerController controller) {
        buttonPlayPause.setImageDrawable(controller.getActivity().getResources().getDrawable(R.drawable.ic_linear_play));
        // After the end of content, tapping the button restarts playback via startWatchAgain
        // instead of toggling play/pause.
        buttonPlayPause.setOnClickListener((view) -> controller.startWatchAgain(true));
    }

    @Override
    public void onPlaybackTime(SkyPlayerController controller, int currentPosition) {
        // Ticks before the player is initialised are ignored, so the seek bar stays disabled.
        if (!controller.isPlayerInitialized()) {
            return;
        }

        if (!seekBar.isEnabled()) {
            seekBar.setEnabled(true);
        }

        // Duration is in milliseconds. A value of 0 or less skips every update below.
        int duration = controller.getContentDuration();

        if (duration > 0) {
            // Converts to seconds so progress, buffer and max share units. For example, 5,400,000
            // ms gives a max of 5,400.
            int durationSecs = (int) TimeUnit.MILLISECONDS.toSeconds(duration);
            seekBar.setMax(durationSecs);

            if (!timeRemainingText.isShown()) {
                timeRemainingText.setVisibility(View.VISIBLE);
            }
            // Remaining time is computed in milliseconds. For example, 5,400,000 − 600,000 gives
            // 4,800,000 ms to format.
            timeRemainingText.setText(TimeUtils.formatMovieDurationAsString(duration - currentPosition));

            int bufferTime = (int) TimeUnit.MILLISECONDS.toSeconds(controller.getContentBuffer());

            // The buffered time is shown as secondary progress unless the intent flag is set
            boolean hideBufferProgress = controller.getActivity().getIntent() != null && controller.getActivity().getIntent().getBooleanExtra(StringLookup.get(2218), false);
            if (!hideBufferProgress) {
                seekBar.setSecondaryProgress(bufferTime);
            }

            // While the user drags, or while the player is not playing, ticks leave the thumb
            // where it is, so a drag is not overwritten.
            if (!seekBarTracking && controller.isPlayerPlaying()) {
                seekBar.setProgress((int) TimeUnit.MILLISECONDS.toSeconds(currentPosition));
            }
        }
    }

    @Override
    public void showControls(SkyPlayerController controller) {
        // Fades in only when the panel counts as hidden. Visibility is then set whether or not the
        // animation ran.
        if (!isControlsShown()) {
            Animation fadeInAnimation = AnimationModule.fadeIn();
            bottomControlPanel.startAnimation(fadeInAnimation);
            seekingPositionMarker.startAnimation(fadeInAnimation);
        }

        bottomControlPanel.setVisibility(View.VISIBLE);
        seekingPositionMarker.setVisibility(View.VISIBLE);
        // The marker gets the grey background only after playback has started. Before that it is
        // transparent.
        if (playBackStarted) {
            seekingPositionMarker.setBackgroundResource(R.drawable.rounded_grey_background);
        } else {
            seekingPositionMarker.setBackgroundResource(R.color.trans);
        }
    }

    @Override
    public void hideControls(SkyPlayerController controller) {
        if (isControlsShown()) {
            bottomControlPanel.startAnimation(AnimationModule.fadeOut());
            seekingPositionMarker.startAnimation(AnimationModule.fadeOut());
        }

        bottomControlPanel.setVisibility(View.INVISIBLE);
        seekingPositionMarker.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean isControlsShown() {
        // A panel that is visible but still animating counts as not shown, so showControls and
        // hideControls restart their fades during a running animation.
        return bottomControlPanel.isShown() && bottomControlPanel.getAnimation() == null;
    }

    @Override
    public void onError(SkyPlayerController controller, SkyPlayerController.PlayerError errorCode, String tag, String details) {

    }

    @Override
    public boolean onSingleTap(SkyPlayerController controller) {
        return false;
    }


    /**
     * SeekBar calls onProgressChanged for programmatic setProgress too (fromUser is false then).
     * Ticks therefore also update currentPosition, the marker text and the remaining time.
     */
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress is in seconds here. For example, 90 becomes 90,000 ms for formatting.
            int progressMillis = (int) TimeUnit.SECONDS.toMillis(progress);

            SkyPlayerBehaviourBottomBar.this.currentPosition = progress;
            seekingPositionMarker.setText(TimeUtils.formatMovieDurationAsString(progressMillis));

            int duration = controller.getContentDuration();
            if (duration > 0) {
                // Shows the time left from the dragged point rather than from the playing
                // position.
                timeRemainingText.setText(TimeUtils.formatMovieDurationAsString(duration - progressMillis));
            }

            // Centres the marker over the thumb. For example, a bar X of 40, a thumb centre of 200
            // and a marker width of 100 give 40 + 200 − 50 = 190.
            float translation = seekBar.getX() + SkyPlayerBehaviourBottomBar.this.seekBar.getSeekBarThumb().getBounds().centerX() - seekingPositionMarker.getMeasuredWidth() / 2;

            seekingPositionMarker.setTranslationX(translation);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            showCurrentPosition();
            // Set before any further progress change so that incoming ticks stop moving the thumb
            // during the drag.
            seekBarTracking = true;
            controller.cancelHideControlsDelayed();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            hideCurrentPosition();
            // Seeks only if a drag was registered as started, then clears the flag so ticks resume
            // moving the thumb.
            if (seekBarTracking) {
                controller.seekTo(currentPosition);
            }
            seekBarTracking = false;
            // Cancelling again at the end of a drag stops a hide timer from hiding the controls
            // right after the user lets go.
            controller.cancelHideControlsDelayed();
        }
    };
}
