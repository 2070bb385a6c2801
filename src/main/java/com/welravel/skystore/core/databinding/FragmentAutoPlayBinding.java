/*
 * Binds the fragment_auto_play layout: a FrameLayout root with a turn label, two LinearLayout
 * containers, a progress spinner and a SkySwitchGroup. inflate builds the tree and hands its root
 * to bind. bind resolves the five children by id in order and either wraps them with the root or
 * throws a NullPointerException naming the first missing id. The fields are final, so the binding
 * keeps the views found at bind time for its whole life.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;
import com.welravel.skystore.core.view.widget.SkySwitchGroup;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class FragmentAutoPlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SkyTextView autoPlayTurnLabel;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout containerLabels;

  @NonNull
  public final SkyProgressSpinner progressAnimation;

  @NonNull
  public final SkySwitchGroup switchAutoPlay;

  private FragmentAutoPlayBinding(@NonNull FrameLayout rootView,
      @NonNull SkyTextView autoPlayTurnLabel, @NonNull LinearLayout container,
      @NonNull LinearLayout containerLabels, @NonNull SkyProgressSpinner progressAnimation,
      @NonNull SkySwitchGroup switchAutoPlay) {
    this.rootView = rootView;
    this.autoPlayTurnLabel = autoPlayTurnLabel;
    this.container = container;
    this.containerLabels = containerLabels;
    this.progressAnimation = progressAnimation;
    this.switchAutoPlay = switchAutoPlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAutoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAutoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes root the layout's own FrameLayout, which bind later casts.
    View root = inflater.inflate(R.layout.fragment_auto_play, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAutoPlayBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.auto_play_turn_label;
      SkyTextView autoPlayTurnLabel = ViewBindings.findChildViewById(rootView, id);
      if (autoPlayTurnLabel == null) {
        break missingId;
      }

      // The same R.id.container is a FrameLayout in the alert dialog layout; here the view must be
      // a LinearLayout, because the generic lookup result is cast to the declared local type.
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.container_labels;
      LinearLayout containerLabels = ViewBindings.findChildViewById(rootView, id);
      if (containerLabels == null) {
        break missingId;
      }

      // The spinner is looked up before the switch group, so if both are absent the error names
      // progressAnimation.
      id = R.id.progressAnimation;
      SkyProgressSpinner progressAnimation = ViewBindings.findChildViewById(rootView, id);
      if (progressAnimation == null) {
        break missingId;
      }

      id = R.id.switch_auto_play;
      SkySwitchGroup switchAutoPlay = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoPlay == null) {
        break missingId;
      }

      // Casting requires the layout root to be a FrameLayout.
      return new FragmentAutoPlayBinding((FrameLayout) rootView, autoPlayTurnLabel, container,
          containerLabels, progressAnimation, switchAutoPlay);
    }
    // Converts the failing id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the StringLookup text for this key followed by that name.
    throw new NullPointerException(StringLookup.get(2289).concat(missingId));
  }
}
