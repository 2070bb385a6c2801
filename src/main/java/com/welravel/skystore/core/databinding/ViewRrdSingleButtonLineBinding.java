/*
 * Wraps a layout whose root view is itself the single SkyButton. Both getRoot() and btnSendFull
 * therefore return that one button, and bind performs no child lookups, so there is no missing-ID
 * path.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyButton;

import java.util.Objects;

import lua.StringLookup;

public final class ViewRrdSingleButtonLineBinding implements ViewBinding {
  @NonNull
  private final SkyButton rootView;

  @NonNull
  public final SkyButton btnSendFull;

  private ViewRrdSingleButtonLineBinding(@NonNull SkyButton rootView,
      @NonNull SkyButton btnSendFull) {
    this.rootView = rootView;
    this.btnSendFull = btnSendFull;
  }

  @Override
  @NonNull
  public SkyButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRrdSingleButtonLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRrdSingleButtonLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.view_rrd_single_button_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRrdSingleButtonLineBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException carrying the StringLookup text, before
    // any cast is attempted.
    Objects.requireNonNull(rootView, StringLookup.get(1534));

    // The same cast object fills both fields; a root that is not a SkyButton throws
    // ClassCastException.
    return new ViewRrdSingleButtonLineBinding((SkyButton) rootView, (SkyButton) rootView);
  }
}
