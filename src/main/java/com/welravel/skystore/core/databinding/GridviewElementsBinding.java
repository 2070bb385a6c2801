/*
 * Binds the gridview_elements layout: a LinearLayout root holding a progress spinner, a remove
 * image and a name text. inflate creates the tree, attaches it only on request and passes the root
 * to bind. bind checks the three ids in the order filter_progress_bar, filter_remove_view, name,
 * and throws naming the first one absent, so an instance always holds all three views.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class GridviewElementsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SkyProgressSpinner filterProgressBar;

  @NonNull
  public final ImageView filterRemoveView;

  /**
   * Typed as SkyTextView by the lookup in bind, so a layout that gives the id name another class
   * throws ClassCastException there.
   */
  @NonNull
  public final SkyTextView name;

  private GridviewElementsBinding(@NonNull LinearLayout rootView,
      @NonNull SkyProgressSpinner filterProgressBar, @NonNull ImageView filterRemoveView,
      @NonNull SkyTextView name) {
    this.rootView = rootView;
    this.filterProgressBar = filterProgressBar;
    this.filterRemoveView = filterRemoveView;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridviewElementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridviewElementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only, and attaching is left to addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.gridview_elements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridviewElementsBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break leaves id naming the failed view. For
      // example, if only filter_remove_view is missing, the message ends with its resource name,
      // and name is never searched.
      id = R.id.filter_progress_bar;
      SkyProgressSpinner filterProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (filterProgressBar == null) {
        break missingId;
      }

      id = R.id.filter_remove_view;
      ImageView filterRemoveView = ViewBindings.findChildViewById(rootView, id);
      if (filterRemoveView == null) {
        break missingId;
      }

      id = R.id.name;
      SkyTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The cast requires a LinearLayout root.
      return new GridviewElementsBinding((LinearLayout) rootView, filterProgressBar,
          filterRemoveView, name);
    }
    // The full package:type/entry name of the missing id is appended to the looked-up string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(2047).concat(missingId));
  }
}
