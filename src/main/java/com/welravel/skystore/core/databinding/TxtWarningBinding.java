/*
 * Wraps the txt_warning layout, whose root must be a SkyTextView; the binding exposes it only
 * through getRoot.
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

public final class TxtWarningBinding implements ViewBinding {
  @NonNull
  private final SkyTextView rootView;

  private TxtWarningBinding(@NonNull SkyTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SkyTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TxtWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TxtWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to addView, so passing true for attachToParent with a null parent
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.txt_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TxtWarningBinding bind(@NonNull View rootView) {
    // A null rootView fails here with StringLookup's string for index 1017 as the message; a
    // non-null root that is not a SkyTextView fails on the cast below.
    Objects.requireNonNull(rootView, StringLookup.get(1017));
    return new TxtWarningBinding((SkyTextView) rootView);
  }
}
