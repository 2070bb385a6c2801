/*
 * Wraps a layout whose whole content is one SkyTextView. inflate builds
 * R.layout.pre_order_release_date_view, and bind null-checks and casts the root. The view is
 * exposed only through getRoot, since no child fields exist.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyTextView;

import java.util.Objects;

import lua.StringLookup;

public final class PreOrderReleaseDateViewBinding implements ViewBinding {
  @NonNull
  private final SkyTextView rootView;

  private PreOrderReleaseDateViewBinding(@NonNull SkyTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SkyTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PreOrderReleaseDateViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; add getRoot() to a container afterwards.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreOrderReleaseDateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pre_order_release_date_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreOrderReleaseDateViewBinding bind(@NonNull View rootView) {
    // Null throws NullPointerException with the looked-up text; a view of another type throws
    // ClassCastException on the cast.
    Objects.requireNonNull(rootView, StringLookup.get(1998));
    return new PreOrderReleaseDateViewBinding((SkyTextView) rootView);
  }
}
