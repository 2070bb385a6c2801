/*
 * Wraps the filter_grid_view layout, a LinearLayout holding a label, a RecyclerView grid and a
 * show-more button, in a typed holder. inflate builds the tree and hands it to bind. bind takes
 * the root itself as the container and then finds the three children by id, in order. The first
 * missing child ends binding with a NullPointerException naming its resource.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class FilterGridViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * filterContainer and the private root are the same LinearLayout object. bind fills both from
   * one cast.
   */
  @NonNull
  public final LinearLayout filterContainer;

  @NonNull
  public final RecyclerView filterGridView;

  @NonNull
  public final SkyTextView filterLabel;

  @NonNull
  public final SkyButton filterShowMore;

  private FilterGridViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout filterContainer, @NonNull RecyclerView filterGridView,
      @NonNull SkyTextView filterLabel, @NonNull SkyButton filterShowMore) {
    this.rootView = rootView;
    this.filterContainer = filterContainer;
    this.filterGridView = filterGridView;
    this.filterLabel = filterLabel;
    this.filterShowMore = filterShowMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterGridViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterGridViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.filter_grid_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterGridViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to report its resource name.
    int id;
    missingId: {
      // The container is the root itself, not a lookup result, so it can never take the missing-id
      // path. A root that is not a LinearLayout throws a ClassCastException here, before any child
      // is searched.
      LinearLayout filterContainer = (LinearLayout) rootView;

      // id is set before each search, so a break carries the id that failed to the message below.
      id = R.id.filter_grid_view;
      RecyclerView filterGridView = ViewBindings.findChildViewById(rootView, id);
      if (filterGridView == null) {
        break missingId;
      }

      id = R.id.filter_label;
      SkyTextView filterLabel = ViewBindings.findChildViewById(rootView, id);
      if (filterLabel == null) {
        break missingId;
      }

      // The show-more button is the last required child. If the grid and label exist but this
      // button does not, the error names filter_show_more.
      id = R.id.filter_show_more;
      SkyButton filterShowMore = ViewBindings.findChildViewById(rootView, id);
      if (filterShowMore == null) {
        break missingId;
      }

      // The root is passed twice: once as the binding's root and once as filterContainer.
      return new FilterGridViewBinding((LinearLayout) rootView, filterContainer, filterGridView,
          filterLabel, filterShowMore);
    }
    // Only a break reaches here. The failing id becomes its package:type/name string and is
    // appended to the looked-up message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(2117).concat(missingId));
  }
}
