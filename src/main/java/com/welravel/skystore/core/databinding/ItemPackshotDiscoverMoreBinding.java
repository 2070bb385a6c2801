/*
 * Wraps the item_packshot_discover_more layout, a FrameLayout root with no bound children. inflate
 * creates it and optionally adds it to the parent. bind then checks it for null and casts it
 * before getRoot can return it.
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

public final class ItemPackshotDiscoverMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemPackshotDiscoverMoreBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPackshotDiscoverMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPackshotDiscoverMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the root its layout params without attaching; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_packshot_discover_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPackshotDiscoverMoreBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException(StringLookup.lookup(1590));
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    return new ItemPackshotDiscoverMoreBinding((FrameLayout) rootView);
  }
}
