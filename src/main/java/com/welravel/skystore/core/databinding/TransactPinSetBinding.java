/*
 * Binds the transact_pin_set layout to typed fields. Five views (blurrer, frame, imgActionCancel,
 * main, mainContainer) are optional: bind stores whatever the lookup returns, so those fields may
 * be null and callers must check them. The other six views are required and checked in a fixed
 * order, and the first one missing makes bind throw a NullPointerException naming its resource.
 * The inflate overloads only build the view tree and delegate to bind.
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

public final class TransactPinSetBinding implements ViewBinding {
  @NonNull
  private final View rootView;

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
   * From here down every field is non-null, because bind refuses to construct the binding unless
   * each of these views was found.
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

  private TransactPinSetBinding(@NonNull View rootView, @Nullable View blurrer,
      @Nullable FrameLayout frame, @Nullable ImageView imgActionCancel,
      @Nullable RelativeLayout main, @Nullable LinearLayout mainContainer,
      @NonNull View pinContainer, @NonNull ProgressBar prgPin, @NonNull SkyTextView txtError,
      @NonNull SkyTextView txtForgotPin, @NonNull SkyTextView txtTitle,
      @NonNull SkyPinEntryView viewPinEntry) {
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

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params derived from a
   * parent.
   */
  @NonNull
  public static TransactPinSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactPinSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches afterwards with addView; an attachToParent
    // of true with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.transact_pin_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactPinSetBinding bind(@NonNull View rootView) {
    // Optional views may be absent; required views are checked in order and the first
    // missing one is reported by its id.
    int id;
    // id is assigned only on the failure path, just before each break, so the code after the block
    // always sees the id of the required view that failed.
    missingId: {
      // The optional lookups never break, so a layout missing all five still produces a binding as
      // long as the six required views exist.
      View blurrer = ViewBindings.findChildViewById(rootView, R.id.blurrer);

      FrameLayout frame = ViewBindings.findChildViewById(rootView, R.id.frame);

      ImageView imgActionCancel = ViewBindings.findChildViewById(rootView, R.id.img_action_cancel);

      RelativeLayout main = ViewBindings.findChildViewById(rootView, R.id.main);

      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, R.id.main_container);

      View pinContainer = ViewBindings.findChildViewById(rootView, R.id.pin_container);
      if (pinContainer == null) {
        id = R.id.pin_container;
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

      return new TransactPinSetBinding(rootView, blurrer, frame, imgActionCancel, main,
          mainContainer, pinContainer, prgPin, txtError, txtForgotPin, txtTitle, viewPinEntry);
    }
    // For example, a layout lacking prg_pin reaches here with id set to R.id.prg_pin, and the
    // message is StringLookup's string for index 271 followed by that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(271).concat(missingId));
  }
}
