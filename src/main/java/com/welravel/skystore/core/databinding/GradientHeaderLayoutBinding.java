/*
 * Binds the gradient_header_layout layout: a FrameLayout root holding a sticker container and a
 * top image. bind finds the two children by id and throws naming the first one missing. The third
 * field, topImageAlphaMaskContainer, is not looked up: bind fills it with the root itself, so it
 * and getRoot refer to the same FrameLayout.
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

import lua.StringLookup;

public final class GradientHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout stickerContainer;

  @NonNull
  public final ImageView topImage;

  /**
   * The same object as rootView, so changes made through this field, such as alpha or added
   * children, apply to the root.
   */
  @NonNull
  public final FrameLayout topImageAlphaMaskContainer;

  private GradientHeaderLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout stickerContainer, @NonNull ImageView topImage,
      @NonNull FrameLayout topImageAlphaMaskContainer) {
    this.rootView = rootView;
    this.stickerContainer = stickerContainer;
    this.topImage = topImage;
    this.topImageAlphaMaskContainer = topImageAlphaMaskContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GradientHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GradientHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gradient_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GradientHeaderLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      // stickerContainer is searched before topImage, so if both are missing the message names
      // stickerContainer.
      id = R.id.stickerContainer;
      FrameLayout stickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (stickerContainer == null) {
        break missingId;
      }

      id = R.id.topImage;
      ImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only among the root's descendants. The view that
      // is the root itself is therefore taken from rootView by a cast instead of an id lookup.
      FrameLayout topImageAlphaMaskContainer = (FrameLayout) rootView;

      return new GradientHeaderLayoutBinding((FrameLayout) rootView, stickerContainer, topImage,
          topImageAlphaMaskContainer);
    }
    // Reached only when stickerContainer or topImage is absent, whichever was searched last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(171).concat(missingId));
  }
}
