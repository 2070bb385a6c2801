/*
 * Binds the grid_empty_layout layout, whose FrameLayout root has no child views to look up, so the
 * binding holds only the root. inflate builds the tree, attaches it on request and passes it to
 * bind.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welravel.skystore.core.R;

import lua.StringLookup;

public final class GridEmptyLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private GridEmptyLayoutBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent and attachToParent true, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.grid_empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridEmptyLayoutBinding bind(@NonNull View rootView) {
    // With no children to find, bind's only check is on rootView itself. A null root throws
    // NullPointerException with the looked-up message and no resource name.
    if (rootView == null) {
      throw new NullPointerException(StringLookup.lookup(2116));
    }

    // Any root that is not a FrameLayout fails this cast with ClassCastException.
    return new GridEmptyLayoutBinding((FrameLayout) rootView);
  }
}
