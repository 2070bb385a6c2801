/*
 * Binds the item_packshot_catalog layout, whose root is a CatalogItemView, to six typed child
 * views including a PackShot image and a ProgressBar. inflate builds the tree, and bind looks the
 * children up by id in a fixed order. The first absent child stops the search and is the only one
 * reported, so a binding only exists with every field set. getRoot returns the CatalogItemView.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.CatalogItemView;
import com.welravel.skystore.core.view.widget.SkyTextView;
import com.welravel.skystore.presentation.view.widget.PackShot;

import lua.StringLookup;

public final class ItemPackshotCatalogBinding implements ViewBinding {
  @NonNull
  private final CatalogItemView rootView;

  @NonNull
  public final FrameLayout findOutMore;

  @NonNull
  public final PackShot imgPackshot;

  @NonNull
  public final SkyTextView itemStatus;

  @NonNull
  public final LinearLayout packshot;

  @NonNull
  public final ProgressBar prgMovie;

  @NonNull
  public final SkyTextView txtItem;

  /**
   * Private, so bind is the only way to create an instance, and each field comes from a successful
   * lookup.
   */
  private ItemPackshotCatalogBinding(@NonNull CatalogItemView rootView,
      @NonNull FrameLayout findOutMore, @NonNull PackShot imgPackshot,
      @NonNull SkyTextView itemStatus, @NonNull LinearLayout packshot,
      @NonNull ProgressBar prgMovie, @NonNull SkyTextView txtItem) {
    this.rootView = rootView;
    this.findOutMore = findOutMore;
    this.imgPackshot = imgPackshot;
    this.itemStatus = itemStatus;
    this.packshot = packshot;
    this.prgMovie = prgMovie;
    this.txtItem = txtItem;
  }

  @Override
  @NonNull
  public CatalogItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPackshotCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPackshotCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but not attaching gives the root the parent's layout params.
    // Attaching is done by addView below and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_packshot_catalog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPackshotCatalogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    missingId: {
      id = R.id.find_out_more;
      // Returns null when no view with this id is found; a found view of another type throws
      // ClassCastException at this typed assignment.
      FrameLayout findOutMore = ViewBindings.findChildViewById(rootView, id);
      if (findOutMore == null) {
        break missingId;
      }

      id = R.id.img_packshot;
      PackShot imgPackshot = ViewBindings.findChildViewById(rootView, id);
      if (imgPackshot == null) {
        break missingId;
      }

      id = R.id.item_status;
      SkyTextView itemStatus = ViewBindings.findChildViewById(rootView, id);
      if (itemStatus == null) {
        break missingId;
      }

      id = R.id.packshot;
      LinearLayout packshot = ViewBindings.findChildViewById(rootView, id);
      if (packshot == null) {
        break missingId;
      }

      id = R.id.prg_movie;
      ProgressBar prgMovie = ViewBindings.findChildViewById(rootView, id);
      if (prgMovie == null) {
        break missingId;
      }

      id = R.id.txt_item;
      SkyTextView txtItem = ViewBindings.findChildViewById(rootView, id);
      if (txtItem == null) {
        break missingId;
      }

      // All six lookups passed; the root is cast to CatalogItemView, so a layout with a different
      // top view throws ClassCastException.
      return new ItemPackshotCatalogBinding((CatalogItemView) rootView, findOutMore, imgPackshot,
          itemStatus, packshot, prgMovie, txtItem);
    }
    // If, say, both prg_movie and txt_item were missing, id would hold R.id.prg_movie, since it is
    // checked first, and only that name is appended.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(528).concat(missingId));
  }
}
