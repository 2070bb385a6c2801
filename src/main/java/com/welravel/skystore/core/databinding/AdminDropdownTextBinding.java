/*
 * Wraps a layout whose root is itself a TextView, and exposes that single view both as the root
 * and as text1.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welravel.skystore.core.R;

import java.util.Objects;

import lua.StringLookup;

public final class AdminDropdownTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private AdminDropdownTextBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminDropdownTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminDropdownTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached afterwards only on request, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.admin_dropdown_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminDropdownTextBinding bind(@NonNull View rootView) {
    // A null view throws NullPointerException carrying the looked-up message, before the cast
    // below is reached.
    Objects.requireNonNull(rootView, StringLookup.lookup(1723));
    // No child lookup is done here. text1 is the root itself, so both fields refer to the same
    // object, and a root that is not a TextView throws ClassCastException.
    TextView text1 = (TextView) rootView;

    return new AdminDropdownTextBinding((TextView) rootView, text1);
  }
}
