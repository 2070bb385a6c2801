/*
 * Wraps the filters_action_bar layout, a RelativeLayout root with a cancel ImageView and a results
 * SkyTextView, in a typed holder. inflate builds the tree and passes it to bind. bind finds both
 * children by id and throws a NullPointerException naming the first one missing.
 * FiltersContainerLayoutBinding calls this bind on its included action bar view.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class FiltersActionBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView filtersCancel;

  @NonNull
  public final SkyTextView filtersResults;

  private FiltersActionBarBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView filtersCancel, @NonNull SkyTextView filtersResults) {
    this.rootView = rootView;
    this.filtersCancel = filtersCancel;
    this.filtersResults = filtersResults;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FiltersActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FiltersActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation keeps attach false, so the parent only shapes layout params. addView does the
    // attaching, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.filters_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FiltersActionBarBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to report its resource name.
    int id;
    // id tracks the current lookup. After a break, it still holds the id that was not found.
    missingId: {
      id = R.id.filters_cancel;
      ImageView filtersCancel = ViewBindings.findChildViewById(rootView, id);
      if (filtersCancel == null) {
        break missingId;
      }

      // The results text is checked second. If filters_cancel is absent, this lookup never runs,
      // and the error names filters_cancel.
      id = R.id.filters_results;
      SkyTextView filtersResults = ViewBindings.findChildViewById(rootView, id);
      if (filtersResults == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after both children are found. Any other root type
      // throws a ClassCastException here.
      return new FiltersActionBarBinding((RelativeLayout) rootView, filtersCancel, filtersResults);
    }
    // Only reached through a break. The failing id's resource name is appended to the message from
    // StringLookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(1305).concat(missingId));
  }
}
