/*
 * Wraps the item_button_context_menu_primary layout, which is a single SkyButton with no child
 * fields. Each inflate overload ends in bind, so the null check and cast there apply to every
 * path; getRoot returns the wrapped button.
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

public final class ItemButtonContextMenuPrimaryBinding implements ViewBinding {
  @NonNull
  private final SkyButton rootView;

  private ItemButtonContextMenuPrimaryBinding(@NonNull SkyButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SkyButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemButtonContextMenuPrimaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemButtonContextMenuPrimaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent only supplies layout params; attachToParent true requires a non-null
    // parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.item_button_context_menu_primary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemButtonContextMenuPrimaryBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException(StringLookup.lookup(652));
    }

    // Throws ClassCastException if the view is not a SkyButton.
    return new ItemButtonContextMenuPrimaryBinding((SkyButton) rootView);
  }
}
