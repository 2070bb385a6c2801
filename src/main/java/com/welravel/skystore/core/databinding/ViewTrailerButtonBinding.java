/*
 * Binds view_trailer_button and exposes only its LinearLayout root, since the binding declares no
 * child fields. Both inflate paths end in bind, which checks for null and casts.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welravel.skystore.core.R;

import lua.StringLookup;

public final class ViewTrailerButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewTrailerButtonBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTrailerButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTrailerButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is left to addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_trailer_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTrailerButtonBinding bind(@NonNull View rootView) {
    // bind looks up no children, so this null check is its only validation. The message has no
    // resource name appended because no id was looked up.
    if (rootView == null) {
      throw new NullPointerException(StringLookup.lookup(959));
    }

    // The cast fails with ClassCastException if the layout root is not a LinearLayout.
    return new ViewTrailerButtonBinding((LinearLayout) rootView);
  }
}
