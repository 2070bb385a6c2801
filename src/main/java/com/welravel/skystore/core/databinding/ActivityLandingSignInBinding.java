/*
 * Ties the views of the activity_landing_sign_in layout to typed, final fields so callers reach
 * them without repeated id lookups. Both inflate overloads inflate the layout and pass its root to
 * bind, and bind can also be called directly on a root inflated elsewhere. bind finds all eight
 * child views by id and builds the holder only when every one is found. Otherwise it throws a
 * NullPointerException that names the missing id.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyProgressButton;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

/**
 * The constructor is private and only bind calls it, so every instance holds eight non-null child
 * views plus the root they were found under.
 */
public final class ActivityLandingSignInBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout landingCmpConsents;

  @NonNull
  public final ImageView landingImage;

  @NonNull
  public final SkyProgressButton landingSignInBtn;

  @NonNull
  public final SkyProgressSpinner landingSpinner;

  @NonNull
  public final SkyTextView landingText1;

  @NonNull
  public final SkyTextView landingText2;

  @NonNull
  public final SkyTextView landingTitle;

  @NonNull
  public final FrameLayout landingTranslucentBg;

  private ActivityLandingSignInBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout landingCmpConsents, @NonNull ImageView landingImage,
      @NonNull SkyProgressButton landingSignInBtn, @NonNull SkyProgressSpinner landingSpinner,
      @NonNull SkyTextView landingText1, @NonNull SkyTextView landingText2,
      @NonNull SkyTextView landingTitle, @NonNull FrameLayout landingTranslucentBg) {
    this.rootView = rootView;
    this.landingCmpConsents = landingCmpConsents;
    this.landingImage = landingImage;
    this.landingSignInBtn = landingSignInBtn;
    this.landingSpinner = landingSpinner;
    this.landingText1 = landingText1;
    this.landingText2 = landingText2;
    this.landingTitle = landingTitle;
    this.landingTranslucentBg = landingTranslucentBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLandingSignInBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root's layout_* attributes have no container
    // to resolve against and the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLandingSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the inflater build layout params for
    // the root from parent, while attachment is left to the explicit addView below.
    View root = inflater.inflate(R.layout.activity_landing_sign_in, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLandingSignInBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the id of the first missing one is reported.
    int id;
    // A labeled block: each failed lookup breaks out to the error path after it, while full
    // success returns from inside, so the code after the block runs only when some view is
    // missing.
    missingId: {
      // id is reassigned before each lookup so that at a break it still holds the failing id; a
      // missing landingImage, for example, leaves id equal to R.id.landingImage.
      id = R.id.landingCmpConsents;
      FrameLayout landingCmpConsents = ViewBindings.findChildViewById(rootView, id);
      if (landingCmpConsents == null) {
        break missingId;
      }

      id = R.id.landingImage;
      ImageView landingImage = ViewBindings.findChildViewById(rootView, id);
      if (landingImage == null) {
        break missingId;
      }

      id = R.id.landingSignInBtn;
      SkyProgressButton landingSignInBtn = ViewBindings.findChildViewById(rootView, id);
      if (landingSignInBtn == null) {
        break missingId;
      }

      id = R.id.landingSpinner;
      SkyProgressSpinner landingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (landingSpinner == null) {
        break missingId;
      }

      id = R.id.landingText1;
      SkyTextView landingText1 = ViewBindings.findChildViewById(rootView, id);
      if (landingText1 == null) {
        break missingId;
      }

      id = R.id.landingText2;
      SkyTextView landingText2 = ViewBindings.findChildViewById(rootView, id);
      if (landingText2 == null) {
        break missingId;
      }

      id = R.id.landingTitle;
      SkyTextView landingTitle = ViewBindings.findChildViewById(rootView, id);
      if (landingTitle == null) {
        break missingId;
      }

      id = R.id.landingTranslucentBg;
      FrameLayout landingTranslucentBg = ViewBindings.findChildViewById(rootView, id);
      if (landingTranslucentBg == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new ActivityLandingSignInBinding((RelativeLayout) rootView, landingCmpConsents,
          landingImage, landingSignInBtn, landingSpinner, landingText1, landingText2, landingTitle,
          landingTranslucentBg);
    }
    // getResourceName gives the full package:type/entry name, so a missing landingTitle yields a
    // name ending in id/landingTitle, which is appended to a prefix fetched from StringLookup by
    // index.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(240).concat(missingId));
  }
}
