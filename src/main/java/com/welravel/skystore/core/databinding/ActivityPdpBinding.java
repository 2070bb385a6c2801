/*
 * Binds the activity_pdp layout's views to typed fields and separates views the layout must
 * contain from views that may be absent. Both inflate overloads inflate the layout and pass the
 * root to bind, and bind can also be called on any root inflated elsewhere. bind checks each
 * required view and stops with a NullPointerException naming the first missing id. Optional views
 * are looked up without a check and stored as null when absent. The resulting object is immutable
 * and returns the root it was given through getRoot.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyActionBar;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;
import com.welravel.skystore.core.view.widget.SkySwipeRefreshLayout;
import com.welravel.skystore.presentation.pdp.views.ButtonHolder;
import com.welravel.skystore.presentation.pdp.views.OffersHeader;
import com.welravel.skystore.presentation.pdp.views.OffersToolbar;
import com.welravel.skystore.presentation.view.widget.TopHeaderImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import lua.StringLookup;

public final class ActivityPdpBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SkyActionBar actionBar;

  @Nullable
  public final FrameLayout actionBarContainer;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FrameLayout bodyFragPlaceholder;

  @NonNull
  public final ButtonHolder buttonsHolder;

  @Nullable
  public final CollapsingToolbarLayout collapsingToolbar;

  @Nullable
  public final View fakeActionBar;

  @Nullable
  public final TopHeaderImageView franchiseHeaderImageView;

  @NonNull
  public final FrameLayout headerFragPlaceholder;

  @Nullable
  public final OffersToolbar offerActionBar;

  @NonNull
  public final OffersHeader offersHeader;

  @Nullable
  public final FrameLayout packshotFragPlaceholder;

  @NonNull
  public final View pdpAnchoring;

  @NonNull
  public final NestedScrollView pdpScroll;

  @Nullable
  public final Toolbar pdpToolbar;

  @NonNull
  public final SkyProgressSpinner prgPdp;

  @NonNull
  public final SkySwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final TopHeaderImageView topHeaderImageView;

  /**
   * Private so that an instance is only obtainable through bind, which has already null-checked
   * every required argument.
   */
  private ActivityPdpBinding(@NonNull View rootView, @NonNull SkyActionBar actionBar,
      @Nullable FrameLayout actionBarContainer, @NonNull AppBarLayout appbar,
      @NonNull FrameLayout bodyFragPlaceholder, @NonNull ButtonHolder buttonsHolder,
      @Nullable CollapsingToolbarLayout collapsingToolbar, @Nullable View fakeActionBar,
      @Nullable TopHeaderImageView franchiseHeaderImageView,
      @NonNull FrameLayout headerFragPlaceholder, @Nullable OffersToolbar offerActionBar,
      @NonNull OffersHeader offersHeader, @Nullable FrameLayout packshotFragPlaceholder,
      @NonNull View pdpAnchoring, @NonNull NestedScrollView pdpScroll,
      @Nullable Toolbar pdpToolbar, @NonNull SkyProgressSpinner prgPdp,
      @NonNull SkySwipeRefreshLayout swipeToRefresh,
      @NonNull TopHeaderImageView topHeaderImageView) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.actionBarContainer = actionBarContainer;
    this.appbar = appbar;
    this.bodyFragPlaceholder = bodyFragPlaceholder;
    this.buttonsHolder = buttonsHolder;
    this.collapsingToolbar = collapsingToolbar;
    this.fakeActionBar = fakeActionBar;
    this.franchiseHeaderImageView = franchiseHeaderImageView;
    this.headerFragPlaceholder = headerFragPlaceholder;
    this.offerActionBar = offerActionBar;
    this.offersHeader = offersHeader;
    this.packshotFragPlaceholder = packshotFragPlaceholder;
    this.pdpAnchoring = pdpAnchoring;
    this.pdpScroll = pdpScroll;
    this.pdpToolbar = pdpToolbar;
    this.prgPdp = prgPdp;
    this.swipeToRefresh = swipeToRefresh;
    this.topHeaderImageView = topHeaderImageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the view passed to bind, which, when created through inflate, is the inflated layout
    // root and not the parent.
    return rootView;
  }

  @NonNull
  public static ActivityPdpBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_* attributes have no container to resolve against, and
    // the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the inflater derive layout params for
    // the root from parent, leaving attachment to the explicit addView below.
    View root = inflater.inflate(R.layout.activity_pdp, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdpBinding bind(@NonNull View rootView) {
    // Looks up each child view; only required ones are null-checked and the id of the
    // first missing one is reported.
    int id;
    // Each failed required lookup breaks out of this labeled block to the error path, while
    // success returns from inside it, so the code after the block runs only when a required view
    // is missing.
    missingId: {
      id = R.id.action_bar;
      SkyActionBar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      // Optional lookup: it neither assigns id nor checks the result, so a missing
      // action_bar_container never aborts binding and never changes which id an error reports.
      FrameLayout actionBarContainer = ViewBindings.findChildViewById(rootView, R.id.action_bar_container);

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.body_frag_placeholder;
      FrameLayout bodyFragPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (bodyFragPlaceholder == null) {
        break missingId;
      }

      id = R.id.buttons_holder;
      ButtonHolder buttonsHolder = ViewBindings.findChildViewById(rootView, id);
      if (buttonsHolder == null) {
        break missingId;
      }

      // The three optional lookups here sit between required ones; because they leave id
      // untouched, a failure at header_frag_placeholder right after them still reports
      // header_frag_placeholder.
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, R.id.collapsing_toolbar);

      View fakeActionBar = ViewBindings.findChildViewById(rootView, R.id.fake_action_bar);

      TopHeaderImageView franchiseHeaderImageView = ViewBindings.findChildViewById(rootView, R.id.franchise_header_image_view);

      id = R.id.header_frag_placeholder;
      FrameLayout headerFragPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (headerFragPlaceholder == null) {
        break missingId;
      }

      OffersToolbar offerActionBar = ViewBindings.findChildViewById(rootView, R.id.offer_action_bar);

      id = R.id.offers_header;
      OffersHeader offersHeader = ViewBindings.findChildViewById(rootView, id);
      if (offersHeader == null) {
        break missingId;
      }

      FrameLayout packshotFragPlaceholder = ViewBindings.findChildViewById(rootView, R.id.packshot_frag_placeholder);

      // Looked up as a plain View, so any view type under this id satisfies the check.
      id = R.id.pdp_anchoring;
      View pdpAnchoring = ViewBindings.findChildViewById(rootView, id);
      if (pdpAnchoring == null) {
        break missingId;
      }

      id = R.id.pdp_scroll;
      NestedScrollView pdpScroll = ViewBindings.findChildViewById(rootView, id);
      if (pdpScroll == null) {
        break missingId;
      }

      Toolbar pdpToolbar = ViewBindings.findChildViewById(rootView, R.id.pdp_toolbar);

      id = R.id.prg_pdp;
      SkyProgressSpinner prgPdp = ViewBindings.findChildViewById(rootView, id);
      if (prgPdp == null) {
        break missingId;
      }

      id = R.id.swipeToRefresh;
      SkySwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      id = R.id.top_header_image_view;
      // topHeaderImageView is required while franchiseHeaderImageView, of the same type, is
      // optional; only their ids tell them apart.
      TopHeaderImageView topHeaderImageView = ViewBindings.findChildViewById(rootView, id);
      if (topHeaderImageView == null) {
        break missingId;
      }

      // Reached only when all eleven required lookups succeeded; the seven optional arguments are
      // passed exactly as found, possibly null.
      return new ActivityPdpBinding(rootView, actionBar, actionBarContainer, appbar,
          bodyFragPlaceholder, buttonsHolder, collapsingToolbar, fakeActionBar,
          franchiseHeaderImageView, headerFragPlaceholder, offerActionBar, offersHeader,
          packshotFragPlaceholder, pdpAnchoring, pdpScroll, pdpToolbar, prgPdp, swipeToRefresh,
          topHeaderImageView);
    }
    // getResourceName returns the package:type/entry form, so a missing pdp_scroll yields a name
    // ending in id/pdp_scroll, appended to a prefix fetched from StringLookup by index.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(1200).concat(missingId));
  }
}
