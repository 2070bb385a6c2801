/*
 * Binds the transact_pin_validate layout to typed fields. Five lookups (blurrer, frame,
 * imgActionCancel, main, mainContainer) may yield null and are stored as they are, while eight
 * views, including btnOk and pinSummary, must be present. bind checks the required views in its
 * fixed order and throws a NullPointerException naming the first missing resource; otherwise it
 * builds the binding, whose fields never change. The inflate overloads only create the view tree
 * and pass its root to bind.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.core.view.widget.SkyPinEntryView;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class TransactPinValidateBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * May be null, because bind stores the lookup result without a check, as it does for frame,
   * imgActionCancel, main and mainContainer.
   */
  @Nullable
  public final View blurrer;

  /**
   * Required: bind throws before construction if btn_ok is absent, so this always holds a real
   * SkyButton.
   */
  @NonNull
  public final SkyButton btnOk;

  @Nullable
  public final FrameLayout frame;

  @Nullable
  public final ImageView imgActionCancel;

  @Nullable
  public final RelativeLayout main;

  @Nullable
  public final LinearLayout mainContainer;

  @NonNull
  public final View pinContainer;

  @NonNull
  public final SkyTextView pinSummary;

  @NonNull
  public final ProgressBar prgPin;

  @NonNull
  public final SkyTextView txtError;

  @NonNull
  public final SkyTextView txtForgotPin;

  @NonNull
  public final SkyTextView txtTitle;

  @NonNull
  public final SkyPinEntryView viewPinEntry;

  private TransactPinValidateBinding(@NonNull View rootView, @Nullable View blurrer,
      @NonNull SkyButton btnOk, @Nullable FrameLayout frame, @Nullable ImageView imgActionCancel,
      @Nullable RelativeLayout main, @Nullable LinearLayout mainContainer,
      @NonNull View pinContainer, @NonNull SkyTextView pinSummary, @NonNull ProgressBar prgPin,
      @NonNull SkyTextView txtError, @NonNull SkyTextView txtForgotPin,
      @NonNull SkyTextView txtTitle, @NonNull SkyPinEntryView viewPinEntry) {
    this.rootView = rootView;
    this.blurrer = blurrer;
    this.btnOk = btnOk;
    this.frame = frame;
    this.imgActionCancel = imgActionCancel;
    this.main = main;
    this.mainContainer = mainContainer;
    this.pinContainer = pinContainer;
    this.pinSummary = pinSummary;
    this.prgPin = prgPin;
    this.txtError = txtError;
    this.txtForgotPin = txtForgotPin;
    this.txtTitle = txtTitle;
    this.viewPinEntry = viewPinEntry;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactPinValidateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactPinValidateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; attachment happens next with addView, which
    // needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.transact_pin_validate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactPinValidateBinding bind(@NonNull View rootView) {
    // Optional views may be absent; required views are checked in order and the first
    // missing one is reported by its id.
    int id;
    // Optional and required lookups are interleaved in field order, and each failed required
    // lookup records its id just before breaking out of the block.
    missingId: {
      View blurrer = ViewBindings.findChildViewById(rootView, R.id.blurrer);

      // btn_ok is the first required check, so if both it and pin_container are missing, the
      // exception names btn_ok and none of the later lookups run.
      SkyButton btnOk = ViewBindings.findChildViewById(rootView, R.id.btn_ok);
      if (btnOk == null) {
        id = R.id.btn_ok;
        break missingId;
      }

      // These optional lookups run only once btn_ok has been found, and their null results never
      // stop construction.
      FrameLayout frame = ViewBindings.findChildViewById(rootView, R.id.frame);

      ImageView imgActionCancel = ViewBindings.findChildViewById(rootView, R.id.img_action_cancel);

      RelativeLayout main = ViewBindings.findChildViewById(rootView, R.id.main);

      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, R.id.main_container);

      View pinContainer = ViewBindings.findChildViewById(rootView, R.id.pin_container);
      if (pinContainer == null) {
        id = R.id.pin_container;
        break missingId;
      }

      SkyTextView pinSummary = ViewBindings.findChildViewById(rootView, R.id.pin_summary);
      if (pinSummary == null) {
        id = R.id.pin_summary;
        break missingId;
      }

      ProgressBar prgPin = ViewBindings.findChildViewById(rootView, R.id.prg_pin);
      if (prgPin == null) {
        id = R.id.prg_pin;
        break missingId;
      }

      SkyTextView txtError = ViewBindings.findChildViewById(rootView, R.id.txt_error);
      if (txtError == null) {
        id = R.id.txt_error;
        break missingId;
      }

      SkyTextView txtForgotPin = ViewBindings.findChildViewById(rootView, R.id.txt_forgot_pin);
      if (txtForgotPin == null) {
        id = R.id.txt_forgot_pin;
        break missingId;
      }

      SkyTextView txtTitle = ViewBindings.findChildViewById(rootView, R.id.txt_title);
      if (txtTitle == null) {
        id = R.id.txt_title;
        break missingId;
      }

      SkyPinEntryView viewPinEntry = ViewBindings.findChildViewById(rootView, R.id.view_pin_entry);
      if (viewPinEntry == null) {
        id = R.id.view_pin_entry;
        break missingId;
      }

      // Reached only when all eight required views were found; rootView is stored without a cast,
      // so any View type can serve as the root.
      return new TransactPinValidateBinding(rootView, blurrer, btnOk, frame, imgActionCancel, main,
          mainContainer, pinContainer, pinSummary, prgPin, txtError, txtForgotPin, txtTitle,
          viewPinEntry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins StringLookup's string for index 1772 with the missing view's full resource
    // name.
    throw new NullPointerException(StringLookup.get(1772).concat(missingId));
  }
}
