/*
 * Binds a left-menu row: a LinearLayout root with one SkyTextView child, menuItemLabel. inflate
 * builds R.layout.simple_row_left_menu, and bind looks up the single child directly, without a
 * labeled block, since only one id can be missing.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class SimpleRowLeftMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SkyTextView menuItemLabel;

  private SimpleRowLeftMenuBinding(@NonNull LinearLayout rootView,
      @NonNull SkyTextView menuItemLabel) {
    this.rootView = rootView;
    this.menuItemLabel = menuItemLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleRowLeftMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleRowLeftMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.simple_row_left_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleRowLeftMenuBinding bind(@NonNull View rootView) {
    // id is kept in a local so the error path can resolve its name.
    int id = R.id.menu_item_label;
    SkyTextView menuItemLabel = ViewBindings.findChildViewById(rootView, id);
    if (menuItemLabel == null) {
      String missingId = rootView.getResources().getResourceName(id);
      // The message is the StringLookup.lookup(2105) text followed by the resource name of
      // menu_item_label.
      throw new NullPointerException(StringLookup.lookup(2105).concat(missingId));
    }
    // The root is cast only after the label has been found.
    return new SimpleRowLeftMenuBinding((LinearLayout) rootView, menuItemLabel);
  }
}
