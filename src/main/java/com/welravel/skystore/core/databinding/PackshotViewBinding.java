/*
 * Binds the pack shot widget layout: an image, a label, status text, a progress bar and two frame
 * containers under a LinearLayout root. inflate inflates R.layout.packshot_view and hands the root
 * to bind. bind requires each looked-up child and fails with a NullPointerException naming the
 * first id, in lookup order, that is missing. No included layouts are involved, so every field is
 * a plain view.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

/**
 * Its root is a LinearLayout, and the root is exposed both through getRoot() and through
 * packshotContainerLayout.
 */
public final class PackshotViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView packShotImage;

  @NonNull
  public final SkyTextView packShotLabel;

  @NonNull
  public final ProgressBar packShotProgressBar;

  @NonNull
  public final SkyTextView packShotStatus;

  @NonNull
  public final FrameLayout packShotStickerContainer;

  @NonNull
  public final FrameLayout packshotContainer;

  @NonNull
  public final LinearLayout packshotContainerLayout;

  /**
   * Private: only bind constructs instances, after all lookups have succeeded.
   */
  private PackshotViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView packShotImage,
      @NonNull SkyTextView packShotLabel, @NonNull ProgressBar packShotProgressBar,
      @NonNull SkyTextView packShotStatus, @NonNull FrameLayout packShotStickerContainer,
      @NonNull FrameLayout packshotContainer, @NonNull LinearLayout packshotContainerLayout) {
    this.rootView = rootView;
    this.packShotImage = packShotImage;
    this.packShotLabel = packShotLabel;
    this.packShotProgressBar = packShotProgressBar;
    this.packShotStatus = packShotStatus;
    this.packShotStickerContainer = packShotStickerContainer;
    this.packshotContainer = packshotContainer;
    this.packshotContainerLayout = packshotContainerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PackshotViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PackshotViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, then attached by hand when requested. A null parent
    // combined with attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.packshot_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PackshotViewBinding bind(@NonNull View rootView) {
    // Every child view is required; the root itself doubles as packshotContainerLayout.
    int id;
    // A null from any lookup breaks out to the throw below, and id names the view that was not
    // found.
    missingId: {
      id = R.id.pack_shot_image;
      ImageView packShotImage = ViewBindings.findChildViewById(rootView, id);
      if (packShotImage == null) {
        break missingId;
      }

      id = R.id.pack_shot_label;
      SkyTextView packShotLabel = ViewBindings.findChildViewById(rootView, id);
      if (packShotLabel == null) {
        break missingId;
      }

      id = R.id.pack_shot_progress_bar;
      ProgressBar packShotProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (packShotProgressBar == null) {
        break missingId;
      }

      id = R.id.pack_shot_status;
      SkyTextView packShotStatus = ViewBindings.findChildViewById(rootView, id);
      if (packShotStatus == null) {
        break missingId;
      }

      id = R.id.pack_shot_sticker_container;
      FrameLayout packShotStickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (packShotStickerContainer == null) {
        break missingId;
      }

      id = R.id.packshot_container;
      FrameLayout packshotContainer = ViewBindings.findChildViewById(rootView, id);
      if (packshotContainer == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because it is the root view itself. If the
      // layout's root is not a LinearLayout, this cast throws ClassCastException before the
      // instance is built.
      LinearLayout packshotContainerLayout = (LinearLayout) rootView;

      return new PackshotViewBinding((LinearLayout) rootView, packShotImage, packShotLabel,
          packShotProgressBar, packShotStatus, packShotStickerContainer, packshotContainer,
          packshotContainerLayout);
    }
    // Converts the failing id to its resource name and appends it to the string StringLookup
    // returns for this key.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(1349).concat(missingId));
  }
}
