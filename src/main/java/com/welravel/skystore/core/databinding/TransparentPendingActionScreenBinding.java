/*
 * Wraps the transparent_pending_action_screen layout, whose root must be a LinearLayout, and binds
 * no child views. bind only null-checks and casts the root, and getRoot returns it.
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

import java.util.Objects;

import lua.StringLookup;

public final class TransparentPendingActionScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TransparentPendingActionScreenBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransparentPendingActionScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransparentPendingActionScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is done by addView when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.transparent_pending_action_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransparentPendingActionScreenBinding bind(@NonNull View rootView) {
    // A null rootView throws a NullPointerException carrying StringLookup's string for index 2109;
    // a non-null view that is not a LinearLayout fails on the cast with a ClassCastException.
    Objects.requireNonNull(rootView, StringLookup.get(2109));
    return new TransparentPendingActionScreenBinding((LinearLayout) rootView);
  }
}
