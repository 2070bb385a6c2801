/*
 * Same shape as the single-row settings binding, but for R.layout.settings_item_group: the root
 * SkyTextView is the whole layout and is reachable only through getRoot.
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

public final class SettingsItemGroupBinding implements ViewBinding {
  @NonNull
  private final SkyTextView rootView;

  private SettingsItemGroupBinding(@NonNull SkyTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SkyTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsItemGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsItemGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent true adds the row to parent after inflation; a null parent in
    // that case fails at addView.
    View root = inflater.inflate(R.layout.settings_item_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsItemGroupBinding bind(@NonNull View rootView) {
    // This null check takes the place of child lookups; its message text comes from
    // StringLookup.lookup(1230).
    if (rootView == null) {
      throw new NullPointerException(StringLookup.lookup(1230));
    }

    return new SettingsItemGroupBinding((SkyTextView) rootView);
  }
}
