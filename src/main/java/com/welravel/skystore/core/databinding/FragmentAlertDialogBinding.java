/*
 * Gives typed access to the fragment_alert_dialog layout: a ScrollView root holding the alert's
 * content and button-holder layouts, a frame container, an image, and title and body text views.
 * inflate creates the tree and passes its root to bind. bind fetches the six children by id in a
 * fixed sequence and throws a NullPointerException naming the first id it misses. Every field is
 * final and non-null once construction succeeds, so callers can fill in the title, body and image
 * without null checks.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class FragmentAlertDialogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout alertContent;

  @NonNull
  public final LinearLayout buttonHolderAlert;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView imgAlert;

  @NonNull
  public final SkyTextView txtBody;

  @NonNull
  public final SkyTextView txtTitle;

  private FragmentAlertDialogBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout alertContent, @NonNull LinearLayout buttonHolderAlert,
      @NonNull FrameLayout container, @NonNull ImageView imgAlert, @NonNull SkyTextView txtBody,
      @NonNull SkyTextView txtTitle) {
    this.rootView = rootView;
    this.alertContent = alertContent;
    this.buttonHolderAlert = buttonHolderAlert;
    this.container = container;
    this.imgAlert = imgAlert;
    this.txtBody = txtBody;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the ScrollView root is left unattached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so it returns the ScrollView root rather than the parent;
    // bind depends on that to cast correctly.
    View root = inflater.inflate(R.layout.fragment_alert_dialog, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlertDialogBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Order only affects the error: with both img_alert and txt_title absent, the block exits at
      // img_alert and only that name is reported.
      id = R.id.alert_content;
      LinearLayout alertContent = ViewBindings.findChildViewById(rootView, id);
      if (alertContent == null) {
        break missingId;
      }

      id = R.id.button_holder_alert;
      LinearLayout buttonHolderAlert = ViewBindings.findChildViewById(rootView, id);
      if (buttonHolderAlert == null) {
        break missingId;
      }

      id = R.id.container;
      // R.id.container is also used in the auto-play layout, where it is a LinearLayout; here the
      // found view must be a FrameLayout or the assignment throws ClassCastException.
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.img_alert;
      ImageView imgAlert = ViewBindings.findChildViewById(rootView, id);
      if (imgAlert == null) {
        break missingId;
      }

      id = R.id.txt_body;
      SkyTextView txtBody = ViewBindings.findChildViewById(rootView, id);
      if (txtBody == null) {
        break missingId;
      }

      id = R.id.txt_title;
      SkyTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root must be a ScrollView; the children above only have to be found beneath it by id.
      return new FragmentAlertDialogBinding((ScrollView) rootView, alertContent, buttonHolderAlert,
          container, imgAlert, txtBody, txtTitle);
    }
    // getResourceName turns the failing int id into its readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown message joins the StringLookup text for this key with that name.
    throw new NullPointerException(StringLookup.get(874).concat(missingId));
  }
}
