/*
 * Wraps an inflated view_submenu_filtering layout so callers reach its filter button, result-count
 * text and sorting spinner through typed fields instead of repeated lookups. Either inflate method
 * builds the view tree and hands its root to bind, which resolves each child by id and builds the
 * binding. bind can also be called on a view inflated elsewhere, for example one included in a
 * larger layout. The binding keeps only the references found at bind time, so it stays tied to
 * that one view tree.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class ViewSubmenuFilteringBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SkyButton filteringButton;

  @NonNull
  public final SkyTextView filteringNumberResults;

  @NonNull
  public final Spinner sortingSpinner;

  private ViewSubmenuFilteringBinding(@NonNull LinearLayout rootView,
      @NonNull SkyButton filteringButton, @NonNull SkyTextView filteringNumberResults,
      @NonNull Spinner sortingSpinner) {
    this.rootView = rootView;
    this.filteringButton = filteringButton;
    this.filteringNumberResults = filteringNumberResults;
    this.sortingSpinner = sortingSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSubmenuFilteringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSubmenuFilteringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root layout params suited to it.
    // Attaching is left to the addView below, so when attachToParent is true the parent must not
    // be null.
    View root = inflater.inflate(R.layout.view_submenu_filtering, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSubmenuFilteringBinding bind(@NonNull View rootView) {
    // On a missing child view, break out and report its resource name.
    int id;
    // id is set before each lookup, so a break leaves it holding the first missing view. If
    // filtering_button is found but filtering_number_results is not, the message names
    // filtering_number_results and the spinner is never searched.
    missingId: {
      id = R.id.filtering_button;
      SkyButton filteringButton = ViewBindings.findChildViewById(rootView, id);
      if (filteringButton == null) {
        break missingId;
      }

      id = R.id.filtering_number_results;
      SkyTextView filteringNumberResults = ViewBindings.findChildViewById(rootView, id);
      if (filteringNumberResults == null) {
        break missingId;
      }

      id = R.id.sorting_spinner;
      Spinner sortingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (sortingSpinner == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ViewSubmenuFilteringBinding((LinearLayout) rootView, filteringButton,
          filteringNumberResults, sortingSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(101).concat(missingId));
  }
}
