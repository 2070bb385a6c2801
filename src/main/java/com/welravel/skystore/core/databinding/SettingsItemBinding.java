/*
 * Wraps a settings row layout whose only view is its SkyTextView root, so the binding exposes
 * nothing beyond getRoot. inflate builds R.layout.settings_item, and bind only checks the root for
 * null before casting it.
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

import lua.StringLookup;

public final class SettingsItemBinding implements ViewBinding {
  @NonNull
  private final SkyTextView rootView;

  private SettingsItemBinding(@NonNull SkyTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SkyTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsItemBinding bind(@NonNull View rootView) {
    // A null root is rejected up front with a message from StringLookup.lookup(1988); a non-null
    // root of another type throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException(StringLookup.lookup(1988));
    }

    return new SettingsItemBinding((SkyTextView) rootView);
  }
}
