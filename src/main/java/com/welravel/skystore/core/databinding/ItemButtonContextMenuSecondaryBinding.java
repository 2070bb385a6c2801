/*
 * Holds the SkyButton that forms the entire item_button_context_menu_secondary layout. Inflation
 * and binding run one way: inflate creates the view and optionally adds it to the parent. bind
 * then checks it for null and casts it before wrapping it for getRoot.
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

public final class ItemButtonContextMenuSecondaryBinding implements ViewBinding {
  @NonNull
  private final SkyButton rootView;

  private ItemButtonContextMenuSecondaryBinding(@NonNull SkyButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SkyButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemButtonContextMenuSecondaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemButtonContextMenuSecondaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only borrows the parent's layout params; the explicit
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.item_button_context_menu_secondary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemButtonContextMenuSecondaryBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      // Annotations are not enforced at runtime, so a null view is caught here with a looked-up
      // message.
      throw new NullPointerException(StringLookup.lookup(302));
    }

    return new ItemButtonContextMenuSecondaryBinding((SkyButton) rootView);
  }
}
