/*
 * Shows a watch-again overlay when playback reaches the end of content and lets the user restart
 * from there. onActivityCreate must run first, because it caches the overlay view and the playable
 * asset that the end-of-content and playback-started callbacks use. At the end, the asset's
 * progress is reset and the asset is stored back in the intent. Playback then seeks to zero before
 * the overlay appears, and both the watch-again button and the next playback start hide the
 * overlay again.
 */
package com.welravel.skystore.core.controller;

import android.app.Activity;
import android.view.View;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.listener.SkyPlayerBehaviour;
import com.welravel.skystore.core.controller.listener.SkyPlayerController;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.models.user.video.VideoDetailModel;

import java.util.HashMap;

import lua.StringLookup;

public class SkyPlayerBehaviourWatchAgain implements SkyPlayerBehaviour{

	private View containerWatchAgain;
	private AssetPlayable playableAsset;
	
	public void hideWatchAgainContainer()
	{
		// Uses the container cached by onActivityCreate.
		this.containerWatchAgain.setVisibility(View.GONE);
	}
	
	@Override
	public void onActivityCreate(final SkyPlayerController controller,
			AssetPlayable playable, VideoDetailModel model) {
		final Activity activity = controller.getActivity();
		this.playableAsset = playable;
		this.containerWatchAgain = activity.findViewById(R.id.container_watch_again);
		this.containerWatchAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				// A tap on the overlay background toggles the player controls rather than
				// dismissing the overlay.
				controller.toggleDisplayOfControls();
            }
        });
		activity.findViewById(R.id.watch_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// The overlay is hidden before restarting so it does not cover the new playback.
            	containerWatchAgain.setVisibility(View.GONE);
    			controller.startWatchAgain(false);
            }
        });
	}
	
	@Override
	public boolean onSingleTap(SkyPlayerController controller){
		// Returning false leaves single taps unconsumed by this behaviour.
		return false;
	}
	
	@Override
	public void onActivityWindowFocusChanged(SkyPlayerController controller) {
	}

	@Override
	public void onActivityStart(SkyPlayerController controller) {		
	}

	@Override
	public void onActivityResume(SkyPlayerController controller) {
	}

	@Override
	public void onActivityPause(SkyPlayerController controller) {	
	}

	@Override
	public void onOpenStreamingComplete(SkyPlayerController controller,
			HashMap<String, Integer> videoSize, HashMap<String, Integer> audioLanguages) {
	}

	@Override
	public void onPlaybackStarted(SkyPlayerController controller, HashMap<String, Integer> videoSize, HashMap<String, Integer> audioLanguages) {
		// Any restart, including one from the watch-again button, clears the overlay once video
		// plays again.
		this.containerWatchAgain.setVisibility(View.GONE);
	}

	@Override
	public void onError(SkyPlayerController controller,
			SkyPlayerController.PlayerError playerErrorType, String errorDescription, String genericMessage) {
	}

	@Override
	public void onPlaybackResumed(SkyPlayerController controller) {
	}

	@Override
	public void onPlaybackPaused(SkyPlayerController controller) {
	}

	@Override
	public void onPlaybackTime(SkyPlayerController controller, int milliseconds) {
	}

	@Override
	public void onPlaybackStopped(SkyPlayerController controller) {
	}

	@Override
	public void onPlaybackEndOfContent(SkyPlayerController controller) {
		// The progress is reset before the asset is written to the intent under the
		// StringLookup.get(1265) key, so that extra holds the asset with cleared progress.
		playableAsset.getProgress().reset();
		
		if(controller.getActivity().getIntent() != null){
			controller.getActivity().getIntent().putExtra(StringLookup.get(1265), playableAsset);
		}
		
		// Playback rewinds to zero before the overlay is shown, leaving the player parked at the
		// start behind it.
		controller.seekTo(0);
		containerWatchAgain.setVisibility(View.VISIBLE);
		
		View contentView = controller.getActivity().getWindow().getDecorView();
		// The system UI visibility listener is removed from the decor view while the overlay is
		// up.
		contentView.setOnSystemUiVisibilityChangeListener(null);
	}

	@Override
	public void hideControls(SkyPlayerController controller) {		
	}

	@Override
	public boolean isControlsShown() {
		return false;
	}

	@Override
	public void showControls(SkyPlayerController controller) {		
	}
}
