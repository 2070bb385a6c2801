/*
 * Gives typed access to the item_button_alert_dialog_secondary layout, whose only view is a
 * SkyButton. Both inflate overloads build that view and pass it to bind, which rejects null, casts
 * the view and wraps it; getRoot hands back the same button.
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

import lua.StringLookup;

public final class ItemButtonAlertDialogSecondaryBinding implements ViewBinding {
  @NonNull
  private final SkyButton rootView;

  private ItemButtonAlertDialogSecondaryBinding(@NonNull SkyButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SkyButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemButtonAlertDialogSecondaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemButtonAlertDialogSecondaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root matching layout params.
    // Attaching is left to the check below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_button_alert_dialog_secondary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemButtonAlertDialogSecondaryBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException(StringLookup.lookup(897));
    }

    return new ItemButtonAlertDialogSecondaryBinding((SkyButton) rootView);
  }
}
