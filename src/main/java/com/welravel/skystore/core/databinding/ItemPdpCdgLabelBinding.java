/*
 * Holds the view from item_pdp_cdg_label, a layout that is a single SkyTextView with no children
 * to find; both inflate overloads end in bind, which null-checks the root and casts it.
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

public final class ItemPdpCdgLabelBinding implements ViewBinding {
  @NonNull
  private final SkyTextView rootView;

  private ItemPdpCdgLabelBinding(@NonNull SkyTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SkyTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPdpCdgLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPdpCdgLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters to the inflater; attaching happens below, so the view
    // is added once and only when asked for.
    View root = inflater.inflate(R.layout.item_pdp_cdg_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPdpCdgLabelBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with a message fetched by index from StringLookup,
    // before any cast is tried.
    if (rootView == null) {
      throw new NullPointerException(StringLookup.get(2122));
    }

    return new ItemPdpCdgLabelBinding((SkyTextView) rootView);
  }
}
