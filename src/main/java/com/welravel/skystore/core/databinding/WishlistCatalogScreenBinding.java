/*
 * Binds the wishlist catalog layout to typed view fields. The inflate methods build the hierarchy
 * and hand its root to bind, which looks up six child views by id and wraps the included toolbar
 * in its own ToolbarBinding. Because the constructor is private, instances come only from these
 * static methods. A binding either holds every view or is never created, since bind throws on the
 * first lookup that returns null.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;

import lua.StringLookup;

public final class WishlistCatalogScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView catalogRecyclerView;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final LinearLayout progressBar;

  @NonNull
  public final Spinner sortingSpinner;

  @NonNull
  public final RelativeLayout sortingSubmenu;

  /**
   * Holds a nested binding for the included toolbar rather than its root view, so the toolbar's
   * children are reached through that binding.
   */
  @NonNull
  public final ToolbarBinding toolbarInclude;

  private WishlistCatalogScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView catalogRecyclerView, @NonNull LinearLayout mainContainer,
      @NonNull LinearLayout progressBar, @NonNull Spinner sortingSpinner,
      @NonNull RelativeLayout sortingSubmenu, @NonNull ToolbarBinding toolbarInclude) {
    this.rootView = rootView;
    this.catalogRecyclerView = catalogRecyclerView;
    this.mainContainer = mainContainer;
    this.progressBar = progressBar;
    this.sortingSpinner = sortingSpinner;
    this.sortingSubmenu = sortingSubmenu;
    this.toolbarInclude = toolbarInclude;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WishlistCatalogScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout params are not resolved against any container,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WishlistCatalogScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and then adds the root by hand, so the same root is
    // returned either way. When attachToParent is true, parent must be non-null; it also supplies
    // layout params during inflation.
    View root = inflater.inflate(R.layout.wishlist_catalog_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WishlistCatalogScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // A null lookup breaks out of this labeled block while id still holds the failed lookup's id.
    // That skips the return and falls through to the throw below.
    missingId: {
      id = R.id.catalog_recycler_view;
      RecyclerView catalogRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (catalogRecyclerView == null) {
        break missingId;
      }

      id = R.id.main_container;
      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      LinearLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sorting_spinner;
      Spinner sortingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (sortingSpinner == null) {
        break missingId;
      }

      id = R.id.sorting_submenu;
      RelativeLayout sortingSubmenu = ViewBindings.findChildViewById(rootView, id);
      if (sortingSubmenu == null) {
        break missingId;
      }

      id = R.id.toolbar_include;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // The include root is null-checked as a plain View first, so the nested binding is built
      // only once it has been found.
      ToolbarBinding binding_toolbarInclude = ToolbarBinding.bind(toolbarInclude);

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new WishlistCatalogScreenBinding((RelativeLayout) rootView, catalogRecyclerView,
          mainContainer, progressBar, sortingSpinner, sortingSubmenu, binding_toolbarInclude);
    }
    // getResourceName turns the numeric id into its full package:type/name form. That form is
    // appended to the looked-up message prefix, so the exception names the first view that was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(1499).concat(missingId));
  }
}
