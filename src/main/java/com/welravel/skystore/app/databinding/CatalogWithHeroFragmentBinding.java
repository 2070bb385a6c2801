/*
 * Binds the catalog_with_hero_fragment layout, a FrameLayout root holding a HeroBanner and a
 * background view, both found by id when bind runs. The inflate overloads only inflate the layout
 * and pass the root to bind, which is where a missing child is detected and reported.
 */
package com.welravel.skystore.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.app.R;
import com.welravel.skystore.presentation.view.widget.HeroBanner;

import lua.StringLookup;

public final class CatalogWithHeroFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HeroBanner hero;

  @NonNull
  public final View viewCatalogBg;

  private CatalogWithHeroFragmentBinding(@NonNull FrameLayout rootView, @NonNull HeroBanner hero,
      @NonNull View viewCatalogBg) {
    this.rootView = rootView;
    this.hero = hero;
    this.viewCatalogBg = viewCatalogBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogWithHeroFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CatalogWithHeroFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately after inflating so that bind sees the same detached root either
    // way; a null parent with attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.catalog_with_hero_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogWithHeroFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every lookup one shared error path, and id always holds the last id
    // tried, so the message names the first child not found. For example, if hero is found but
    // view_catalog_bg is not, id is R.id.view_catalog_bg at the break.
    missingId: {
      id = R.id.hero;
      HeroBanner hero = ViewBindings.findChildViewById(rootView, id);
      if (hero == null) {
        break missingId;
      }

      id = R.id.view_catalog_bg;
      View viewCatalogBg = ViewBindings.findChildViewById(rootView, id);
      if (viewCatalogBg == null) {
        break missingId;
      }

      return new CatalogWithHeroFragmentBinding((FrameLayout) rootView, hero, viewCatalogBg);
    }
    // getResourceName turns the numeric id into its full resource name, which is appended to a
    // message from StringLookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(1837).concat(missingId));
  }
}
