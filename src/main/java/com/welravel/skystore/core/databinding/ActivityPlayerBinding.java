/*
 * Binds the activity_player layout's views to typed fields, including four sections that have
 * binding classes of their own. inflate inflates the layout and hands the root to bind. bind finds
 * each required child by id. For the bottom and top control panels and the two watch-next
 * containers, it first finds the container view and then passes it to that section's bind. A
 * missing required view stops binding with a NullPointerException naming its id. The same root is
 * exposed both through getRoot and through the public root field.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.PlayerGestureListenerOverlay;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;
import com.welravel.skystore.core.view.widget.SkyTextView;
import com.lanlaza.nexplayerengine.NexCaptionRendererForWebVTT;
import com.lanlaza.nexplayerengine.NexVideoRenderer;

import lua.StringLookup;

public final class ActivityPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds a nested binding object rather than a view; the panel's own views are reached through
   * it.
   */
  @NonNull
  public final ViewPlaybackControlsBottomBinding bottomControlPanel;

  @NonNull
  public final ImageView imgAudioOnly;

  @NonNull
  public final PlayerGestureListenerOverlay playerGestureMask;

  @NonNull
  public final SkyProgressSpinner prgBuffering;

  /**
   * Holds the same object as rootView, cast to FrameLayout in bind; it is public, while rootView
   * is reached through getRoot.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final PlaybackTopBarBinding topControlPanel;

  @NonNull
  public final SkyTextView txtSeekingPosition;

  @NonNull
  public final NexVideoRenderer videoView;

  @NonNull
  public final WatchNextMainContainerBinding watchNextMainContainer;

  @NonNull
  public final WatchNextSliderContainerBinding watchNextSliderContainer;

  @NonNull
  public final NexCaptionRendererForWebVTT webvttSubtitleRenderer;

  private ActivityPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull ViewPlaybackControlsBottomBinding bottomControlPanel,
      @NonNull ImageView imgAudioOnly, @NonNull PlayerGestureListenerOverlay playerGestureMask,
      @NonNull SkyProgressSpinner prgBuffering, @NonNull FrameLayout root,
      @NonNull PlaybackTopBarBinding topControlPanel, @NonNull SkyTextView txtSeekingPosition,
      @NonNull NexVideoRenderer videoView,
      @NonNull WatchNextMainContainerBinding watchNextMainContainer,
      @NonNull WatchNextSliderContainerBinding watchNextSliderContainer,
      @NonNull NexCaptionRendererForWebVTT webvttSubtitleRenderer) {
    this.rootView = rootView;
    this.bottomControlPanel = bottomControlPanel;
    this.imgAudioOnly = imgAudioOnly;
    this.playerGestureMask = playerGestureMask;
    this.prgBuffering = prgBuffering;
    this.root = root;
    this.topControlPanel = topControlPanel;
    this.txtSeekingPosition = txtSeekingPosition;
    this.videoView = videoView;
    this.watchNextMainContainer = watchNextMainContainer;
    this.watchNextSliderContainer = watchNextSliderContainer;
    this.webvttSubtitleRenderer = webvttSubtitleRenderer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_* attributes go unresolved, and the caller must attach
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets parent supply layout params for the root while attachment stays with
    // the explicit addView below.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.bottom_control_panel;
      // The container is looked up as a plain View and handed to the nested bind only after the
      // null check, so that bind always receives a non-null root.
      View bottomControlPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomControlPanel == null) {
        break missingId;
      }
      ViewPlaybackControlsBottomBinding bottomControlPanelBinding = ViewPlaybackControlsBottomBinding.bind(bottomControlPanel);

      id = R.id.img_audio_only;
      ImageView imgAudioOnly = ViewBindings.findChildViewById(rootView, id);
      if (imgAudioOnly == null) {
        break missingId;
      }

      id = R.id.player_gesture_mask;
      PlayerGestureListenerOverlay playerGestureMask = ViewBindings.findChildViewById(rootView, id);
      if (playerGestureMask == null) {
        break missingId;
      }

      id = R.id.prg_buffering;
      SkyProgressSpinner prgBuffering = ViewBindings.findChildViewById(rootView, id);
      if (prgBuffering == null) {
        break missingId;
      }

      // This cast runs partway through the sequence: a root that is not a FrameLayout throws
      // ClassCastException here, after the first four lookups succeed and before the rest are
      // tried.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.top_control_panel;
      View topControlPanel = ViewBindings.findChildViewById(rootView, id);
      if (topControlPanel == null) {
        break missingId;
      }
      // Runs only after the null check on top_control_panel, in the same pattern as the bottom
      // panel.
      PlaybackTopBarBinding topControlPanelBinding = PlaybackTopBarBinding.bind(topControlPanel);

      id = R.id.txt_seeking_position;
      SkyTextView txtSeekingPosition = ViewBindings.findChildViewById(rootView, id);
      if (txtSeekingPosition == null) {
        break missingId;
      }

      id = R.id.video_view;
      NexVideoRenderer videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.watch_next_main_container;
      View watchNextMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (watchNextMainContainer == null) {
        break missingId;
      }
      // The nested bind runs only once the container exists; id still holds
      // watch_next_main_container while it runs.
      WatchNextMainContainerBinding watchNextMainContainerBinding = WatchNextMainContainerBinding.bind(watchNextMainContainer);

      id = R.id.watch_next_slider_container;
      View watchNextSliderContainer = ViewBindings.findChildViewById(rootView, id);
      if (watchNextSliderContainer == null) {
        break missingId;
      }
      WatchNextSliderContainerBinding watchNextSliderContainerBinding = WatchNextSliderContainerBinding.bind(watchNextSliderContainer);

      id = R.id.webvtt_subtitle_renderer;
      NexCaptionRendererForWebVTT webvttSubtitleRenderer = ViewBindings.findChildViewById(rootView, id);
      if (webvttSubtitleRenderer == null) {
        break missingId;
      }

      // rootView is cast a second time for the first argument, so rootView and root refer to the
      // same FrameLayout.
      return new ActivityPlayerBinding((FrameLayout) rootView, bottomControlPanelBinding,
          imgAudioOnly, playerGestureMask, prgBuffering, root, topControlPanelBinding,
          txtSeekingPosition, videoView, watchNextMainContainerBinding,
          watchNextSliderContainerBinding, webvttSubtitleRenderer);
    }
    // getResourceName returns the package:type/entry form, so a missing video_view gives a name
    // ending in id/video_view, appended to a prefix fetched from StringLookup by index.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(760).concat(missingId));
  }
}
