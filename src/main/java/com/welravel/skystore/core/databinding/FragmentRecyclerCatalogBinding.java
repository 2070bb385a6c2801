/*
 * Binds the fragment_recycler_catalog layout, rooted in a FrameLayout, to six child views: a
 * RecyclerView, a ViewStub, a progress spinner, a placeholder FrameLayout, a swipe-refresh layout
 * and a plain View. inflate produces the root and hands it to bind. bind checks the ids in a fixed
 * order and constructs the binding only when all six exist. The first missing id is named in a
 * NullPointerException.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;
import com.welravel.skystore.core.view.widget.SkySwipeRefreshLayout;

import lua.StringLookup;

public final class FragmentRecyclerCatalogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView catalogRecyclerView;

  /**
   * Holds the ViewStub itself, not what it later inflates. A ViewStub replaces itself in its
   * parent once inflated, so from then on this field points at a view no longer in the tree.
   */
  @NonNull
  public final ViewStub emptyContainer;

  @NonNull
  public final SkyProgressSpinner prgCatalog;

  @NonNull
  public final FrameLayout submenuPlaceholderFrag;

  @NonNull
  public final SkySwipeRefreshLayout swipeRefreshLayout;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewCatalogBg;

  /**
   * Private, so only bind constructs the binding, after every lookup returned non-null.
   */
  private FragmentRecyclerCatalogBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView catalogRecyclerView, @NonNull ViewStub emptyContainer,
      @NonNull SkyProgressSpinner prgCatalog, @NonNull FrameLayout submenuPlaceholderFrag,
      @NonNull SkySwipeRefreshLayout swipeRefreshLayout, @NonNull View viewCatalogBg) {
    this.rootView = rootView;
    this.catalogRecyclerView = catalogRecyclerView;
    this.emptyContainer = emptyContainer;
    this.prgCatalog = prgCatalog;
    this.submenuPlaceholderFrag = submenuPlaceholderFrag;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.viewCatalogBg = viewCatalogBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecyclerCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Uses parent only to generate the root's layout parameters and inflates with attachToRoot
   * false, so the call returns the layout root. addView then attaches it when requested, which
   * requires a non-null parent.
   */
  @NonNull
  public static FragmentRecyclerCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_recycler_catalog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecyclerCatalogBinding bind(@NonNull View rootView) {
    int id;
    // Every failed check breaks here with id still set to the view just looked up. If
    // swipe_refresh_layout is absent, the first four lookups succeed, id is left at
    // R.id.swipe_refresh_layout, view_catalog_bg is skipped, and the message names
    // swipe_refresh_layout.
    missingId: {
      id = R.id.catalog_recycler_view;
      RecyclerView catalogRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (catalogRecyclerView == null) {
        break missingId;
      }

      id = R.id.empty_container;
      ViewStub emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.prg_catalog;
      SkyProgressSpinner prgCatalog = ViewBindings.findChildViewById(rootView, id);
      if (prgCatalog == null) {
        break missingId;
      }

      id = R.id.submenu_placeholder_frag;
      FrameLayout submenuPlaceholderFrag = ViewBindings.findChildViewById(rootView, id);
      if (submenuPlaceholderFrag == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SkySwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.view_catalog_bg;
      View viewCatalogBg = ViewBindings.findChildViewById(rootView, id);
      if (viewCatalogBg == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after all lookups, so a layout with another
      // root type passes the id checks and then fails with ClassCastException.
      return new FragmentRecyclerCatalogBinding((FrameLayout) rootView, catalogRecyclerView,
          emptyContainer, prgCatalog, submenuPlaceholderFrag, swipeRefreshLayout, viewCatalogBg);
    }
    // The resource name of the failing id is appended to a prefix fetched from StringLookup to
    // form the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(2134).concat(missingId));
  }
}
