/*
 * Wraps the view_context_menu_separator layout, whose root is held as a plain View with no
 * children bound. The binding only inflates the layout and returns its root, and both inflate
 * overloads go through bind, which rejects only a null root.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welravel.skystore.core.R;

import lua.StringLookup;

public final class ViewContextMenuSeparatorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ViewContextMenuSeparatorBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContextMenuSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContextMenuSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // bind performs no cast, so any root view type is accepted.
    View root = inflater.inflate(R.layout.view_context_menu_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContextMenuSeparatorBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException(StringLookup.lookup(46));
    }

    return new ViewContextMenuSeparatorBinding(rootView);
  }
}
