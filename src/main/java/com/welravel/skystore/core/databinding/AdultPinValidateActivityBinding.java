/*
 * Gives typed access to the views of a PIN validation layout: the PIN entry widget, a progress
 * bar, error, title and forgot-PIN texts, and five optional container or overlay views. inflate
 * creates the layout and passes it to bind. bind collects the optional views, then checks the six
 * required ones in order. It throws at the first required view that is missing and names it by
 * resource name.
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
import com.welravel.skystore.core.view.widget.SkyPinEntryView;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class AdultPinValidateActivityBinding implements ViewBinding {
  /**
   * The root is kept as a plain View, so this binding works with whatever root type the layout
   * declares.
   */
  @NonNull
  private final View rootView;

  /**
   * Optional: this field and the four that follow it are null when the bound layout lacks their
   * ids.
   */
  @Nullable
  public final View blurrer;

  @Nullable
  public final FrameLayout frame;

  @Nullable
  public final ImageView imgActionCancel;

  @Nullable
  public final RelativeLayout main;

  @Nullable
  public final LinearLayout mainContainer;

  /**
   * Required, but typed only as View, so the check needs the id to exist and does not care about
   * the view's class.
   */
  @NonNull
  public final View pinContainer;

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

  /**
   * The constructor is private, so the required fields are non-null in every instance that bind
   * builds.
   */
  private AdultPinValidateActivityBinding(@NonNull View rootView, @Nullable View blurrer,
      @Nullable FrameLayout frame, @Nullable ImageView imgActionCancel,
      @Nullable RelativeLayout main, @Nullable LinearLayout mainContainer,
      @NonNull View pinContainer, @NonNull ProgressBar prgPin,
      @NonNull SkyTextView txtError, @NonNull SkyTextView txtForgotPin,
      @NonNull SkyTextView txtTitle, @NonNull SkyPinEntryView viewPinEntry) {
    this.rootView = rootView;
    this.blurrer = blurrer;
    this.frame = frame;
    this.imgActionCancel = imgActionCancel;
    this.main = main;
    this.mainContainer = mainContainer;
    this.pinContainer = pinContainer;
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
  public static AdultPinValidateActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdultPinValidateActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent but never attaches to it. The code below does that itself
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.adult_pin_validate_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdultPinValidateActivityBinding bind(@NonNull View rootView) {
    // A missing required view leaves its id in 'id' for the error message below.
    int id;
    // A break from any required lookup lands after this block, where id identifies the view that
    // failed.
    missingId: {
      // These five optional lookups leave id unset and keep a null result as it is.
      View blurrer = ViewBindings.findChildViewById(rootView, R.id.blurrer);

      FrameLayout frame = ViewBindings.findChildViewById(rootView, R.id.frame);

      ImageView imgActionCancel = ViewBindings.findChildViewById(rootView, R.id.img_action_cancel);

      RelativeLayout main = ViewBindings.findChildViewById(rootView, R.id.main);

      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, R.id.main_container);

      // The required checks run in this order. If both prg_pin and txt_title are missing, only
      // prg_pin is reported, because the search stops at the first failure.
      id = R.id.pin_container;
      View pinContainer = ViewBindings.findChildViewById(rootView, id);
      if (pinContainer == null) {
        break missingId;
      }

      id = R.id.prg_pin;
      ProgressBar prgPin = ViewBindings.findChildViewById(rootView, id);
      if (prgPin == null) {
        break missingId;
      }

      id = R.id.txt_error;
      SkyTextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      id = R.id.txt_forgot_pin;
      SkyTextView txtForgotPin = ViewBindings.findChildViewById(rootView, id);
      if (txtForgotPin == null) {
        break missingId;
      }

      id = R.id.txt_title;
      SkyTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.view_pin_entry;
      SkyPinEntryView viewPinEntry = ViewBindings.findChildViewById(rootView, id);
      if (viewPinEntry == null) {
        break missingId;
      }

      // The root is not cast, so only a missing required view can make bind fail.
      return new AdultPinValidateActivityBinding(rootView, blurrer, frame, imgActionCancel, main,
          mainContainer, pinContainer, prgPin, txtError, txtForgotPin, txtTitle, viewPinEntry);
    }
    // Builds the exception message from the looked-up text followed by the resource name of the id
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(1804)
        .concat(missingId));
  }
}
