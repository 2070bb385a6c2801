/*
 * Gives typed access to the views of a PIN setting layout: the PIN entry widget, a progress bar,
 * error, title and forgot-PIN texts, and optional frame, cancel and main views. inflate creates
 * the layout and passes it to bind. bind first collects the optional views and then checks the
 * required ones in order, throwing at the first one that is missing.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public final class AdultPinSetBinding implements ViewBinding {
  /**
   * The root is held as a plain View, so bind accepts any root type without a cast.
   */
  @NonNull
  private final View rootView;

  /**
   * This and the next two fields are null when the layout has no view with the matching id.
   */
  @Nullable
  public final FrameLayout frame;

  @Nullable
  public final ImageView imgActionCancel;

  @Nullable
  public final RelativeLayout main;

  /**
   * Required but typed only as View, so any view with this id satisfies the check.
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
   * The constructor is private, so the non-null fields are set only after bind has verified them.
   */
  private AdultPinSetBinding(@NonNull View rootView, @Nullable FrameLayout frame,
      @Nullable ImageView imgActionCancel, @Nullable RelativeLayout main,
      @NonNull View pinContainer, @NonNull ProgressBar prgPin, @NonNull SkyTextView txtError,
      @NonNull SkyTextView txtForgotPin, @NonNull SkyTextView txtTitle,
      @NonNull SkyPinEntryView viewPinEntry) {
    this.rootView = rootView;
    this.frame = frame;
    this.imgActionCancel = imgActionCancel;
    this.main = main;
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
  public static AdultPinSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdultPinSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the root suitable layout parameters. Attaching is a separate step
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.adult_pin_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdultPinSetBinding bind(@NonNull View rootView) {
    // A missing required view leaves its id in 'id' for the error message below.
    int id;
    // The labeled block lets any required lookup jump to the exception at the end with id naming
    // the missing view.
    missingId: {
      // The optional lookups come first and never set id, so a null result here does not cause a
      // failure.
      FrameLayout frame = ViewBindings.findChildViewById(rootView, R.id.frame);

      ImageView imgActionCancel = ViewBindings.findChildViewById(rootView, R.id.img_action_cancel);

      RelativeLayout main = ViewBindings.findChildViewById(rootView, R.id.main);

      // From this point every view is required. With all six present the binding is returned;
      // otherwise the first absent view in this order is reported.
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

      // rootView is passed as it is, with no cast, so this never throws for an unexpected root
      // type.
      return new AdultPinSetBinding(rootView, frame, imgActionCancel, main, pinContainer, prgPin,
          txtError, txtForgotPin, txtTitle, viewPinEntry);
    }
    // Only a break reaches this line. The resource name of the failing id is appended to the
    // looked-up message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(319)
        .concat(missingId));
  }
}
