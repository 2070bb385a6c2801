/*
 * Binds my_wishlist_catalog_item, a RelativeLayout root that also serves as
 * packshotContainerLayout and contains a PackshotWishlist child. bind casts the root first, then
 * looks up packshot_wishlist. It returns the binding only when that child is found and otherwise
 * throws with the id's name.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.presentation.view.widget.PackshotWishlist;

import lua.StringLookup;

public final class MyWishlistCatalogItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, filled by a cast rather than a lookup.
   */
  @NonNull
  public final RelativeLayout packshotContainerLayout;

  @NonNull
  public final PackshotWishlist packshotWishlist;

  private MyWishlistCatalogItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout packshotContainerLayout,
      @NonNull PackshotWishlist packshotWishlist) {
    this.rootView = rootView;
    this.packshotContainerLayout = packshotContainerLayout;
    this.packshotWishlist = packshotWishlist;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyWishlistCatalogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyWishlistCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_wishlist_catalog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyWishlistCatalogItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before the lookup, so a wrong root type fails with ClassCastException even
      // when the child exists; id is still unset here but is assigned before any break.
      RelativeLayout packshotContainerLayout = (RelativeLayout) rootView;

      id = R.id.packshot_wishlist;
      // Only one child is searched for, so reaching the error path always means packshot_wishlist
      // was absent.
      PackshotWishlist packshotWishlist = ViewBindings.findChildViewById(rootView, id);
      if (packshotWishlist == null) {
        break missingId;
      }

      return new MyWishlistCatalogItemBinding((RelativeLayout) rootView, packshotContainerLayout,
          packshotWishlist);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(2101).concat(missingId));
  }
}
