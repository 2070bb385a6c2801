/*
 * Wraps the view_catalog_banner layout, whose root is itself the PackShot banner, so the binding
 * exposes that one view twice: as getRoot() and as imgBanner. There are no child lookups; bind
 * only checks for null and casts.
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

public final class ViewCatalogBannerBinding implements ViewBinding {
  @NonNull
  private final PackShot rootView;

  @NonNull
  public final PackShot imgBanner;

  private ViewCatalogBannerBinding(@NonNull PackShot rootView, @NonNull PackShot imgBanner) {
    this.rootView = rootView;
    this.imgBanner = imgBanner;
  }

  @Override
  @NonNull
  public PackShot getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCatalogBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCatalogBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_catalog_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCatalogBannerBinding bind(@NonNull View rootView) {
    // bind is public, so a null root passed in directly is rejected here with a looked-up message
    // rather than failing later at the cast.
    if (rootView == null) {
      throw new NullPointerException(StringLookup.lookup(124));
    }

    // The root and imgBanner are the same object; a root that is not a PackShot throws
    // ClassCastException.
    PackShot imgBanner = (PackShot) rootView;

    return new ViewCatalogBannerBinding((PackShot) rootView, imgBanner);
  }
}
