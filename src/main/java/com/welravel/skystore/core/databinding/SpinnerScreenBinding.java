/*
 * Binds the spinner_screen layout, a RelativeLayout root with a purchase progress container, an
 * info text, a header image and an optional packshot. Both inflate overloads produce the view and
 * hand it to bind, which resolves every child by id. Three children are required and cause a
 * NullPointerException naming the first missing one; the packshot is looked up outside that check,
 * so imgPackshot may be null and callers must test it before use.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyTextView;
import com.welravel.skystore.presentation.view.widget.PackShot;
import com.welravel.skystore.presentation.view.widget.TopHeaderImageView;

import lua.StringLookup;

public final class SpinnerScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Null when the bound layout has no img_packshot view; no exception is raised for its absence.
   */
  @Nullable
  public final PackShot imgPackshot;

  @NonNull
  public final LinearLayout prgPurchasing;

  @NonNull
  public final SkyTextView spinnerOptionalInfo;

  @NonNull
  public final TopHeaderImageView topHeaderImageView;

  private SpinnerScreenBinding(@NonNull RelativeLayout rootView, @Nullable PackShot imgPackshot,
      @NonNull LinearLayout prgPurchasing, @NonNull SkyTextView spinnerOptionalInfo,
      @NonNull TopHeaderImageView topHeaderImageView) {
    this.rootView = rootView;
    this.imgPackshot = imgPackshot;
    this.prgPurchasing = prgPurchasing;
    this.spinnerOptionalInfo = spinnerOptionalInfo;
    this.topHeaderImageView = topHeaderImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters only; attaching happens below and needs a non-null
    // parent when requested.
    View root = inflater.inflate(R.layout.spinner_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerScreenBinding bind(@NonNull View rootView) {
    // The packshot is optional in this layout, so it is not checked.
    PackShot imgPackshot = ViewBindings.findChildViewById(rootView, R.id.img_packshot);

    // Tracks the id under lookup so the error after the block names the first missing required
    // child, checked in the order prg_purchasing, spinner_optional_info, top_header_image_view.
    int id;
    missingId: {
      id = R.id.prg_purchasing;
      LinearLayout prgPurchasing = ViewBindings.findChildViewById(rootView, id);
      if (prgPurchasing == null) {
        break missingId;
      }

      id = R.id.spinner_optional_info;
      SkyTextView spinnerOptionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (spinnerOptionalInfo == null) {
        break missingId;
      }

      id = R.id.top_header_image_view;
      TopHeaderImageView topHeaderImageView = ViewBindings.findChildViewById(rootView, id);
      if (topHeaderImageView == null) {
        break missingId;
      }

      // Reached only when all three required children exist; the root must be a RelativeLayout or
      // the cast throws ClassCastException.
      return new SpinnerScreenBinding((RelativeLayout) rootView, imgPackshot, prgPurchasing,
          spinnerOptionalInfo, topHeaderImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the StringLookup text for 857 with the resource name of the missing id.
    throw new NullPointerException(StringLookup.lookup(857).concat(missingId));
  }
}
