/*
 * Wraps an inflated bottom_view_left_menu view whose root is also its only bound view. inflate
 * builds the view tree and passes it to bind. bind checks the root for null and wraps it, so
 * getRoot and bottomSeparator return the same View object.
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

/**
 * View binding class for {@link R.layout#bottom_view_left_menu}.
 */
@SuppressWarnings("unused")
public final class BottomViewLeftMenuBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Always the same object as rootView, because bind passes the root for both constructor
   * arguments.
   */
  @NonNull
  public final View bottomSeparator;

  private BottomViewLeftMenuBinding(@NonNull View rootView, @NonNull View bottomSeparator) {
    this.rootView = rootView;
    this.bottomSeparator = bottomSeparator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomViewLeftMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomViewLeftMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view below instead. The parent only supplies layout
    // parameters here, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_view_left_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomViewLeftMenuBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      // The message comes from StringLookup by index. This layout has no child lookups, so a null
      // root is the only failure bind checks.
      throw new NullPointerException(StringLookup.get(175));
    }

    return new BottomViewLeftMenuBinding(rootView, rootView);
  }
}
