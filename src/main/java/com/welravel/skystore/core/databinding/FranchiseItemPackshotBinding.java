/*
 * Binds the franchise_item_packshot layout, a LinearLayout root holding one PackShot child, to a
 * typed object. inflate builds the tree and passes it to bind, which finds img_packshot and either
 * wraps the root and the child together or throws naming the missing id.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.presentation.view.widget.PackShot;

import lua.StringLookup;

public final class FranchiseItemPackshotBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PackShot imgPackshot;

  private FranchiseItemPackshotBinding(@NonNull LinearLayout rootView,
      @NonNull PackShot imgPackshot) {
    this.rootView = rootView;
    this.imgPackshot = imgPackshot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FranchiseItemPackshotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FranchiseItemPackshotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params. Attaching is done by addView, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.franchise_item_packshot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FranchiseItemPackshotBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.img_packshot;
      PackShot imgPackshot = ViewBindings.findChildViewById(rootView, id);
      if (imgPackshot == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, or it throws ClassCastException.
      return new FranchiseItemPackshotBinding((LinearLayout) rootView, imgPackshot);
    }
    // Reached only when img_packshot is absent. The thrown message is the looked-up string
    // followed by this full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(1248).concat(missingId));
  }
}
