/*
 * Wraps an inflated item_pdp_cdg_content layout whose root is itself a SkyFlowLayout, so no child
 * lookups are done: inflate builds the view and hands it to bind, which checks it for null and
 * casts it.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyFlowLayout;

import lua.StringLookup;

public final class ItemPdpCdgContentBinding implements ViewBinding {
  @NonNull
  private final SkyFlowLayout rootView;

  private ItemPdpCdgContentBinding(@NonNull SkyFlowLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SkyFlowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPdpCdgContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPdpCdgContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding to parent by hand lets the inflater use parent only for layout
    // parameters; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_pdp_cdg_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPdpCdgContentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException(StringLookup.get(469));
    }

    // A root of any other view class fails this cast with ClassCastException.
    return new ItemPdpCdgContentBinding((SkyFlowLayout) rootView);
  }
}
