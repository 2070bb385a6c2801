/*
 * Binds the fragment_box_set_season_details layout to typed fields. inflate builds the tree and
 * passes its root to bind, or bind is called on an existing tree. bind finds five views below the
 * root in a fixed order: the episode RecyclerView, the franchise container, the footer, the
 * show-more button and its container. Only when every one is present does it build the binding,
 * with a NestedScrollView as the root. A missing view stops the search at that point and raises a
 * NullPointerException that names it.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.FranchiseContainerView;
import com.welravel.skystore.core.view.widget.SkyTextView;
import com.welravel.skystore.presentation.pdp.views.PDPFooterView;

import lua.StringLookup;

public final class FragmentBoxSetSeasonDetailsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView containerEpisodeList;

  @NonNull
  public final FranchiseContainerView franchiseContainerView;

  @NonNull
  public final PDPFooterView pdpFooter;

  @NonNull
  public final SkyTextView showMoreButton;

  @NonNull
  public final LinearLayout showMoreContainer;

  private FragmentBoxSetSeasonDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView containerEpisodeList,
      @NonNull FranchiseContainerView franchiseContainerView, @NonNull PDPFooterView pdpFooter,
      @NonNull SkyTextView showMoreButton, @NonNull LinearLayout showMoreContainer) {
    this.rootView = rootView;
    this.containerEpisodeList = containerEpisodeList;
    this.franchiseContainerView = franchiseContainerView;
    this.pdpFooter = pdpFooter;
    this.showMoreButton = showMoreButton;
    this.showMoreContainer = showMoreContainer;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBoxSetSeasonDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBoxSetSeasonDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is done by hand below, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_box_set_season_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBoxSetSeasonDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in field order. The first view that is not found ends the block, and views after
    // it are never searched.
    missingId: {
      id = R.id.container_episode_list;
      RecyclerView containerEpisodeList = ViewBindings.findChildViewById(rootView, id);
      if (containerEpisodeList == null) {
        break missingId;
      }

      id = R.id.franchise_container_view;
      FranchiseContainerView franchiseContainerView = ViewBindings.findChildViewById(rootView, id);
      if (franchiseContainerView == null) {
        break missingId;
      }

      id = R.id.pdp_footer;
      PDPFooterView pdpFooter = ViewBindings.findChildViewById(rootView, id);
      if (pdpFooter == null) {
        break missingId;
      }

      id = R.id.show_more_button;
      SkyTextView showMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (showMoreButton == null) {
        break missingId;
      }

      id = R.id.show_more_container;
      LinearLayout showMoreContainer = ViewBindings.findChildViewById(rootView, id);
      if (showMoreContainer == null) {
        break missingId;
      }

      // Casting assumes the layout's top element is a NestedScrollView. A different root type
      // throws ClassCastException.
      return new FragmentBoxSetSeasonDetailsBinding((NestedScrollView) rootView,
          containerEpisodeList, franchiseContainerView, pdpFooter, showMoreButton, showMoreContainer
          );
    }
    // id still holds the value set just before the failed lookup. For example, if the footer is
    // missing, the pdp_footer name is reported even though the two views before it were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(106).concat(missingId));
  }
}
