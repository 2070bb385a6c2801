/*
 * Wraps the empty_linear_vertical layout, a lone LinearLayout with no looked-up children, in a
 * typed holder. inflate builds the view and passes it to bind, which casts it once and stores it
 * both as the private root and as the public field named root.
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

public final class EmptyLinearVerticalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout root;

  private EmptyLinearVerticalBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyLinearVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyLinearVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the parent only supplies layout params. attachToParent true therefore
    // needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.empty_linear_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyLinearVerticalBinding bind(@NonNull View rootView) {
    // A null root is rejected here with a NullPointerException whose message comes from
    // StringLookup.
    if (rootView == null) {
      throw new NullPointerException(StringLookup.get(1151));
    }
    // The cast is the only check on the root's type. A non-LinearLayout root throws a
    // ClassCastException here.
    LinearLayout view = (LinearLayout) rootView;

    return new EmptyLinearVerticalBinding((LinearLayout) rootView, view);
  }
}
