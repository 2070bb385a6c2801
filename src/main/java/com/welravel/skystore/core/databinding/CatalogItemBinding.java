/*
 * Wraps a catalog_item layout whose root is a PackShot that doubles as its only exposed view.
 * inflate builds the tree and calls bind. bind null-checks the root and casts it to PackShot, so
 * getRoot and imgPackshot return the same object.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welravel.skystore.core.R;
import com.welravel.skystore.presentation.view.widget.PackShot;

import lua.StringLookup;

/**
 * View binding class for {@link R.layout#catalog_item}.
 */
@SuppressWarnings("unused")
public final class CatalogItemBinding implements ViewBinding {
  @NonNull
  private final PackShot rootView;

  @NonNull
  public final PackShot imgPackshot;

  private CatalogItemBinding(@NonNull PackShot rootView, @NonNull PackShot imgPackshot) {
    this.rootView = rootView;
    this.imgPackshot = imgPackshot;
  }

  @Override
  @NonNull
  public PackShot getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. When attachToParent is true, the view is added to the parent afterwards,
    // and that parent must not be null.
    View root = inflater.inflate(R.layout.catalog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      // The message is looked up in StringLookup by index. No child lookups follow.
      throw new NullPointerException(StringLookup.get(2032));
    }

    // A root of any other type throws ClassCastException here.
    return new CatalogItemBinding((PackShot) rootView, (PackShot) rootView);
  }
}
