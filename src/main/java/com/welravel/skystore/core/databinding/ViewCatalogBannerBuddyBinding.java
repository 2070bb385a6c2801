/*
 * Wraps the view_catalog_banner_buddy layout, whose only bound view is the RecyclerView root,
 * exposed both as getRoot() and as bannerBuddyRecyclerView. The inflate overloads inflate
 * detached, optionally add the root to the parent, and pass it to bind, which only null-checks and
 * casts.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.welravel.skystore.core.R;

import lua.StringLookup;

public final class ViewCatalogBannerBuddyBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView bannerBuddyRecyclerView;

  private ViewCatalogBannerBuddyBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView bannerBuddyRecyclerView) {
    this.rootView = rootView;
    this.bannerBuddyRecyclerView = bannerBuddyRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCatalogBannerBuddyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the attach flag is false, so the next overload never dereferences the
    // null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCatalogBannerBuddyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_catalog_banner_buddy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCatalogBannerBuddyBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException(StringLookup.lookup(1218));
    }

    // Both fields reference the root itself; any other root type fails this cast with
    // ClassCastException.
    RecyclerView bannerBuddyRecyclerView = (RecyclerView) rootView;

    return new ViewCatalogBannerBuddyBinding((RecyclerView) rootView, bannerBuddyRecyclerView);
  }
}
