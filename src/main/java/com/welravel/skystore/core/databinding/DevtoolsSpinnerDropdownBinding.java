/*
 * Wraps the devtools_spinner_dropdown layout, whose root is a single TextView, in a typed holder.
 * The inflate overloads build the view tree and pass it to bind. bind casts the root and stores
 * that same view twice, once as the root and once as text1, so both fields refer to one object.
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

import lua.StringLookup;

public final class DevtoolsSpinnerDropdownBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private DevtoolsSpinnerDropdownBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DevtoolsSpinnerDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevtoolsSpinnerDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false, so it only supplies layout params. Attaching is done
    // by addView below, which means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.devtools_spinner_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevtoolsSpinnerDropdownBinding bind(@NonNull View rootView) {
    // A null root throws here, before the cast. The message text comes from StringLookup.
    if (rootView == null) {
      throw new NullPointerException(StringLookup.get(721));
    }
    // A root that is not a TextView fails here with a ClassCastException. There is no child
    // lookup, because the root is the only view.
    TextView view = (TextView) rootView;

    return new DevtoolsSpinnerDropdownBinding((TextView) rootView, view);
  }
}
