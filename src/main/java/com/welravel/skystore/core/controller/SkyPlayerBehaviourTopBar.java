/*
 * Fades the player's top bar in and out, wires the back button and shows the asset's title.
 * Whether the bar counts as shown is judged by the title and back-button container being visible
 * and not animating. onActivityCreate must run first because it finds both views.
 */
package com.welravel.skystore.core.controller;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.listener.SkyPlayerBehaviour;
import com.welravel.skystore.core.controller.listener.SkyPlayerController;
import com.welravel.skystore.core.module.view.AnimationModule;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.models.user.video.VideoDetailModel;

import java.util.HashMap;

public class SkyPlayerBehaviourTopBar implements SkyPlayerBehaviour {

    private View topControlPanelContainer;
    private View titleBackBtnContainer;


    @Override
    public void hideControls(SkyPlayerController controller) {
        // The fade-out runs only when the bar counts as shown; INVISIBLE is set either way, which
        // keeps the bar's layout space, unlike GONE.
        if (isControlsShown()) {
            topControlPanelContainer.startAnimation(AnimationModule.fadeOut());
        }
        topControlPanelContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean isControlsShown() {
        // isShown also needs every ancestor to be visible, and an attached animation counts as not
        // shown, so during a fade the bar reads as hidden.
        return titleBackBtnContainer.isShown()
                && titleBackBtnContainer.getAnimation() == null;
    }

    @Override
    public void onActivityCreate(SkyPlayerController controller, AssetPlayable playableAsset, VideoDetailModel videoDetailModel) {

        Activity activity = controller.getActivity();

        this.topControlPanelContainer = activity.findViewById(R.id.top_control_panel);
        this.titleBackBtnContainer = activity.findViewById(R.id.title_back_btn_container);

        View backBtn = activity.findViewById(R.id.btn_back);
        // The exit animation is overridden before the back press is passed to the activity.
        backBtn.setOnClickListener(view -> {
            activity.overridePendingTransition(R.anim.stay, R.anim.search_slide_out);
            activity.onBackPressed();
        });

        TextView videoTitle = activity.findViewById(R.id.txt_video_title);
        // The title comes from the playable asset, not the video detail model.
        videoTitle.setText(playableAsset.getTitle());
    }

    @Override
    public void onActivityPause(SkyPlayerController controller) {

    }

    @Override
    public void onActivityResume(SkyPlayerController controller) {

    }

    @Override
    public void onActivityStart(SkyPlayerController controller) {

    }

    @Override
    public void onActivityWindowFocusChanged(SkyPlayerController controller) {

    }

    @Override
    public void onError(SkyPlayerController controller, SkyPlayerController.PlayerError error, String errorText, String errorPlayer) {

    }

    @Override
    public void onOpenStreamingComplete(SkyPlayerController controller, HashMap<String, Integer> audioStreamMap, HashMap<String, Integer> subtitleStreamMap) {

    }

    @Override
    public void onPlaybackEndOfContent(SkyPlayerController controller) {

    }

    @Override
    public void onPlaybackPaused(SkyPlayerController controller) {

    }

    @Override
    public void onPlaybackResumed(SkyPlayerController controller) {

    }

    @Override
    public void onPlaybackStarted(SkyPlayerController controller, HashMap<String, Integer> audioStreamMap, HashMap<String, Integer> subtitleStreamMap) {

    }

    @Override
    public void onPlaybackStopped(SkyPlayerController controller) {

    }

    @Override
    public void onPlaybackTime(SkyPlayerController controller, int milliseconds) {

    }

    @Override
    public boolean onSingleTap(SkyPlayerController controller) {
        return false;
    }

    @Override
    public void showControls(SkyPlayerController controller) {

        // Fades in only when the bar does not count as shown, so a visible bar is not animated
        // again; VISIBLE is set either way.
        if (!isControlsShown()) {
            Animation fadeIn = AnimationModule.fadeIn();
            topControlPanelContainer.startAnimation(fadeIn);
        }
        topControlPanelContainer.setVisibility(View.VISIBLE);
    }
}
