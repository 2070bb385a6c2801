/*
 * Binds gradient_header_layout_land, a FrameLayout root whose only looked-up child is the top
 * image; unlike gradient_header_layout, it exposes no sticker container. bind requires the
 * topImage child and fills topImageAlphaMaskContainer with the root itself, so that field and
 * getRoot return the same object. inflate builds the tree, attaches it only on request and then
 * calls bind.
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

public final class GradientHeaderLayoutLandBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView topImage;

  @NonNull
  public final FrameLayout topImageAlphaMaskContainer;

  private GradientHeaderLayoutLandBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView topImage, @NonNull FrameLayout topImageAlphaMaskContainer) {
    this.rootView = rootView;
    this.topImage = topImage;
    this.topImageAlphaMaskContainer = topImageAlphaMaskContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GradientHeaderLayoutLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GradientHeaderLayoutLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. A true attachToParent needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.gradient_header_layout_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GradientHeaderLayoutLandBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.topImage;
      ImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      // Taken from the root instead of by id, because the child lookup does not match the root
      // view itself. This object is identical to rootView.
      FrameLayout topImageAlphaMaskContainer = (FrameLayout) rootView;

      return new GradientHeaderLayoutLandBinding((FrameLayout) rootView, topImage,
          topImageAlphaMaskContainer);
    }
    // topImage is the only id checked, so any failure here names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(481).concat(missingId));
  }
}
