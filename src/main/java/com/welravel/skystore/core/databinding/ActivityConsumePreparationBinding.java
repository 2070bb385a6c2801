/*
 * Inflates or binds activity_consume_preparation, a FrameLayout root holding a loading logo image,
 * a progress spinner and a container, and exposes them as typed fields. Both inflate overloads end
 * in bind, which requires all three children and throws an exception naming the first absent id.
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
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;

import lua.StringLookup;

public final class ActivityConsumePreparationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgVideoLoadingLogo;

  @NonNull
  public final SkyProgressSpinner prgConsumePrep;

  @NonNull
  public final FrameLayout videoLoadingContainer;

  /**
   * Reached only from bind, after all three lookups have succeeded.
   */
  private ActivityConsumePreparationBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imgVideoLoadingLogo, @NonNull SkyProgressSpinner prgConsumePrep,
      @NonNull FrameLayout videoLoadingContainer) {
    this.rootView = rootView;
    this.imgVideoLoadingLogo = imgVideoLoadingLogo;
    this.prgConsumePrep = prgConsumePrep;
    this.videoLoadingContainer = videoLoadingContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConsumePreparationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConsumePreparationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the detached root keeps bind working on the FrameLayout itself; parent, when
    // given, only supplies layout params until addView attaches the root.
    View root = inflater.inflate(R.layout.activity_consume_preparation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConsumePreparationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; a break skips the constructor and leaves id on the lookup that
    // failed.
    missingId: {
      id = R.id.img_video_loading_logo;
      ImageView imgVideoLoadingLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgVideoLoadingLogo == null) {
        break missingId;
      }

      id = R.id.prg_consume_prep;
      SkyProgressSpinner prgConsumePrep = ViewBindings.findChildViewById(rootView, id);
      if (prgConsumePrep == null) {
        break missingId;
      }

      id = R.id.video_loading_container;
      FrameLayout videoLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoLoadingContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout, even when all children exist.
      return new ActivityConsumePreparationBinding((FrameLayout) rootView, imgVideoLoadingLogo,
          prgConsumePrep, videoLoadingContainer);
    }
    // The message is the string from StringLookup.get followed by the full resource name of the
    // missing id.
    String missingId = StringLookup.get(755).concat(rootView.getResources()
                                                                             .getResourceName(id));
    throw new NullPointerException(missingId);
  }
}
