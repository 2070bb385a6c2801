/*
 * Wraps the item_faq_category_header layout, whose root is itself the header SkyTextView. bind
 * checks the inflated view for null and then stores that one view twice, as the root and as
 * txtHeader, so both fields always refer to the same object.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class ItemFaqCategoryHeaderBinding implements ViewBinding {
  @NonNull
  private final SkyTextView rootView;

  @NonNull
  public final SkyTextView txtHeader;

  private ItemFaqCategoryHeaderBinding(@NonNull SkyTextView rootView,
      @NonNull SkyTextView txtHeader) {
    this.rootView = rootView;
    this.txtHeader = txtHeader;
  }

  @Override
  @NonNull
  public SkyTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFaqCategoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFaqCategoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; the explicit addView below attaches the view
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_faq_category_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFaqCategoryHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException(StringLookup.lookup(678));
    }

    // No child lookup is needed because the header is the root; a view that is not a SkyTextView
    // throws ClassCastException here.
    SkyTextView txtHeader = (SkyTextView) rootView;
    return new ItemFaqCategoryHeaderBinding((SkyTextView) rootView, txtHeader);
  }
}
