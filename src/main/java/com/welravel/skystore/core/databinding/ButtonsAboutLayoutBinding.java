/*
 * Inflates or wraps the buttons_about_layout view tree and exposes its two button children as
 * typed fields. inflate builds the tree and hands it to bind. bind looks up each child by id in a
 * fixed order. It either builds the binding or throws an error naming the first id it could not
 * find. The root must be a LinearLayout, because bind casts it.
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
import com.welravel.skystore.core.view.widget.SkyButton;

import lua.StringLookup;

/**
 * View binding class for {@link R.layout#buttons_about_layout}.
 */
@SuppressWarnings("unused")
public final class ButtonsAboutLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SkyButton btnBrowse;

  @NonNull
  public final SkyButton btnSignIn;

  private ButtonsAboutLayoutBinding(@NonNull LinearLayout rootView, @NonNull SkyButton btnBrowse,
      @NonNull SkyButton btnSignIn) {
    this.rootView = rootView;
    this.btnBrowse = btnBrowse;
    this.btnSignIn = btnSignIn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonsAboutLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonsAboutLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below rather than by the inflater. With no parent, the XML root's
    // layout parameters are not applied.
    View root = inflater.inflate(R.layout.buttons_about_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonsAboutLayoutBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error below.
    int id;
    // id is assigned before each lookup, so after a break it still holds the id that failed. For
    // example, if btn_browse is found but btn_sign_in is not, id equals R.id.btn_sign_in when the
    // error is built.
    missingId: {
      id = R.id.btn_browse;
      SkyButton btnBrowse = ViewBindings.findChildViewById(rootView, id);
      if (btnBrowse == null) {
        break missingId;
      }

      id = R.id.btn_sign_in;
      SkyButton btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      // If the layout root is not a LinearLayout, this cast throws ClassCastException.
      return new ButtonsAboutLayoutBinding((LinearLayout) rootView, btnBrowse, btnSignIn);
    }
    // Turns the failing numeric id into its resource name and appends it to a message fetched from
    // StringLookup, so the exception says which child was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(1792).concat(missingId));
  }
}
