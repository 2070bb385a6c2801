/*
 * Wraps the filters_container_layout layout, a RelativeLayout root holding a RecyclerView and two
 * included sub-layouts, in a typed holder. inflate builds the tree and passes it to bind. bind
 * finds the RecyclerView and both include roots by id. It binds each include through that layout's
 * own bind, so the action bar's cancel and results views are reached through filtersActionbar. A
 * missing id ends binding with a NullPointerException naming it.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;

import lua.StringLookup;

public final class FiltersContainerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView filterRecyclerView;

  /**
   * This is a nested binding, not a view. Its root is the view found at filters_actionbar, and its
   * own fields hold the cancel and results views.
   */
  @NonNull
  public final FiltersActionBarBinding filtersActionbar;

  @NonNull
  public final FiltersSelectedBinding filtersSelectedContainer;

  private FiltersContainerLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView filterRecyclerView, @NonNull FiltersActionBarBinding filtersActionbar,
      @NonNull FiltersSelectedBinding filtersSelectedContainer) {
    this.rootView = rootView;
    this.filterRecyclerView = filterRecyclerView;
    this.filtersActionbar = filtersActionbar;
    this.filtersSelectedContainer = filtersSelectedContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FiltersContainerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FiltersContainerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.filters_container_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FiltersContainerLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to report its resource name.
    int id;
    // id is reassigned before every search, so a break hands the failing id to the message below.
    missingId: {
      id = R.id.filter_recycler_view;
      RecyclerView filterRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (filterRecyclerView == null) {
        break missingId;
      }

      // This id marks the included action bar's root. The children inside it are checked by the
      // nested bind call, not here.
      id = R.id.filters_actionbar;
      View filtersActionbar = ViewBindings.findChildViewById(rootView, id);
      if (filtersActionbar == null) {
        break missingId;
      }
      // FiltersActionBarBinding.bind searches inside the found view for filters_cancel and
      // filters_results. It throws its own NullPointerException if either is missing, and that
      // exception leaves this method directly.
      FiltersActionBarBinding binding_filtersActionbar = FiltersActionBarBinding.bind(filtersActionbar);

      id = R.id.filters_selected_container;
      View filtersSelectedContainer = ViewBindings.findChildViewById(rootView, id);
      if (filtersSelectedContainer == null) {
        break missingId;
      }
      // The selected-filters include is bound the same way. Any exception from its bind propagates
      // out before the outer holder is built.
      FiltersSelectedBinding binding_filtersSelectedContainer = FiltersSelectedBinding.bind(filtersSelectedContainer);

      // The root is cast to RelativeLayout only after all three lookups succeed. A different root
      // type throws a ClassCastException at this point.
      return new FiltersContainerLayoutBinding((RelativeLayout) rootView, filterRecyclerView,
          binding_filtersActionbar, binding_filtersSelectedContainer);
    }
    // Only a break leads here. The failing id's resource name is appended to the looked-up
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(1871).concat(missingId));
  }
}
