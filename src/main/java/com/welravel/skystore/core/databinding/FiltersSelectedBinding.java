/*
 * Binds the views of the filters_selected layout to typed fields, so callers reach the clear-all
 * button, its progress spinner, the apply button and two linear layouts without repeated lookups.
 * Either inflate overload builds the view tree and hands its root to bind. bind looks up each
 * child by id in a fixed order and builds the immutable holder. The root is kept both as getRoot's
 * value and as filtersSelectedContainer. If any child is absent, bind throws a
 * NullPointerException naming the first missing id, so a layout edit that drops or renames one of
 * these ids fails at bind time rather than later.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.ExpandableLayout;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;

import lua.StringLookup;

public final class FiltersSelectedBinding implements ViewBinding {
  @NonNull
  private final ExpandableLayout rootView;

  @NonNull
  public final SkyButton filterClearAllButton;

  @NonNull
  public final SkyProgressSpinner filterClearAllProgressBar;

  @NonNull
  public final SkyButton filtersApplyButton;

  @NonNull
  public final LinearLayout filtersSelectedButtons;

  /**
   * Same object as rootView: bind casts the root itself for this field instead of searching its
   * children, so the layout's root must be an ExpandableLayout.
   */
  @NonNull
  public final ExpandableLayout filtersSelectedContainer;

  @NonNull
  public final LinearLayout filtersSelectedLayout;

  private FiltersSelectedBinding(@NonNull ExpandableLayout rootView,
      @NonNull SkyButton filterClearAllButton, @NonNull SkyProgressSpinner filterClearAllProgressBar,
      @NonNull SkyButton filtersApplyButton, @NonNull LinearLayout filtersSelectedButtons,
      @NonNull ExpandableLayout filtersSelectedContainer,
      @NonNull LinearLayout filtersSelectedLayout) {
    this.rootView = rootView;
    this.filterClearAllButton = filterClearAllButton;
    this.filterClearAllProgressBar = filterClearAllProgressBar;
    this.filtersApplyButton = filtersApplyButton;
    this.filtersSelectedButtons = filtersSelectedButtons;
    this.filtersSelectedContainer = filtersSelectedContainer;
    this.filtersSelectedLayout = filtersSelectedLayout;
  }

  @Override
  @NonNull
  public ExpandableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FiltersSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FiltersSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent; a given parent only supplies layout params.
    View root = inflater.inflate(R.layout.filters_selected, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FiltersSelectedBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Ids are checked in this order and only the first absent one is reported; e.g. if the
      // clear-all button is found but the progress bar is not, id still holds
      // filter_clear_all_progress_bar when the block is exited.
      id = R.id.filter_clear_all_button;
      SkyButton filterClearAllButton = ViewBindings.findChildViewById(rootView, id);
      if (filterClearAllButton == null) {
        break missingId;
      }

      id = R.id.filter_clear_all_progress_bar;
      SkyProgressSpinner filterClearAllProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (filterClearAllProgressBar == null) {
        break missingId;
      }

      id = R.id.filters_apply_button;
      SkyButton filtersApplyButton = ViewBindings.findChildViewById(rootView, id);
      if (filtersApplyButton == null) {
        break missingId;
      }

      id = R.id.filters_selected_buttons;
      LinearLayout filtersSelectedButtons = ViewBindings.findChildViewById(rootView, id);
      if (filtersSelectedButtons == null) {
        break missingId;
      }

      ExpandableLayout filtersSelectedContainer = (ExpandableLayout) rootView;

      id = R.id.filters_selected_layout;
      LinearLayout filtersSelectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (filtersSelectedLayout == null) {
        break missingId;
      }

      return new FiltersSelectedBinding((ExpandableLayout) rootView, filterClearAllButton,
          filterClearAllProgressBar, filtersApplyButton, filtersSelectedButtons,
          filtersSelectedContainer, filtersSelectedLayout);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the text StringLookup returns for this key, followed by the missing view's
    // resource name.
    throw new NullPointerException(StringLookup.get(1466).concat(missingId));
  }
}
