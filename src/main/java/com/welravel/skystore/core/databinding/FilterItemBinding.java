/*
 * Wraps the filter_item layout, a FrameLayout root with a button frame, a name text, a number
 * text, a progress spinner and a text container, in a typed holder. inflate builds the tree and
 * passes it to bind. bind finds the five children by id in a fixed order and constructs the holder
 * only when all are present. The first absent id is reported by resource name in a
 * NullPointerException.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class FilterItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * filterButton is a FrameLayout found by id inside the root. It is a separate view from the
   * root, even though both are FrameLayouts.
   */
  @NonNull
  public final FrameLayout filterButton;

  @NonNull
  public final SkyTextView filterName;

  @NonNull
  public final SkyTextView filterNumber;

  /**
   * The spinner is bound as SkyProgressSpinner. The view at filter_progress_bar must be of that
   * type, or the assignment from the generic lookup fails with a ClassCastException.
   */
  @NonNull
  public final SkyProgressSpinner filterProgressBar;

  /**
   * The text container is a LinearLayout located by its own id. It is not derived from the name or
   * number views.
   */
  @NonNull
  public final LinearLayout filterTextContainer;

  private FilterItemBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout filterButton,
      @NonNull SkyTextView filterName, @NonNull SkyTextView filterNumber,
      @NonNull SkyProgressSpinner filterProgressBar,
      @NonNull LinearLayout filterTextContainer) {
    this.rootView = rootView;
    this.filterButton = filterButton;
    this.filterName = filterName;
    this.filterNumber = filterNumber;
    this.filterProgressBar = filterProgressBar;
    this.filterTextContainer = filterTextContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to report its resource name.
    int id;
    // Each lookup sets id first, so leaving the block by break keeps the id that was not found.
    missingId: {
      id = R.id.filter_button;
      FrameLayout filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.filter_name;
      SkyTextView filterName = ViewBindings.findChildViewById(rootView, id);
      if (filterName == null) {
        break missingId;
      }

      // The number text is searched after the name text. If both are absent, the error names
      // filter_name, because the search stops at the first failure.
      id = R.id.filter_number;
      SkyTextView filterNumber = ViewBindings.findChildViewById(rootView, id);
      if (filterNumber == null) {
        break missingId;
      }

      id = R.id.filter_progress_bar;
      SkyProgressSpinner filterProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (filterProgressBar == null) {
        break missingId;
      }

      id = R.id.filter_text_container;
      LinearLayout filterTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterTextContainer == null) {
        break missingId;
      }

      // The root cast to FrameLayout comes only after all five children are found. A wrong root
      // type therefore shows up as a ClassCastException, not as a missing-id error.
      return new FilterItemBinding((FrameLayout) rootView, filterButton, filterName, filterNumber,
          filterProgressBar, filterTextContainer);
    }
    // Only a break reaches this point. The resource name of the failing id is appended to the text
    // from StringLookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(1636).concat(missingId));
  }
}
