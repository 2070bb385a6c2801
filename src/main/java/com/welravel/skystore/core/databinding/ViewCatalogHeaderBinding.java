/*
 * Wraps the view_catalog_header layout, whose root is a CatalogHeaderView with no child views held
 * by the binding, so getRoot() is the only accessor. Inflation follows the same path as the
 * sibling bindings: inflate detached, optionally add to the parent, then bind.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.CatalogHeaderView;

import lua.StringLookup;

public final class ViewCatalogHeaderBinding implements ViewBinding {
  @NonNull
  private final CatalogHeaderView rootView;

  private ViewCatalogHeaderBinding(@NonNull CatalogHeaderView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CatalogHeaderView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCatalogHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCatalogHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_catalog_header, parent, false);
    // Calling this overload with attachToParent true and a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCatalogHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException(StringLookup.lookup(674));
    }

    // The cast fails with ClassCastException if the layout root is some other view type.
    return new ViewCatalogHeaderBinding((CatalogHeaderView) rootView);
  }
}
