/*
 * Holds typed references to the arrow image and the two text views of the sorting_item_view
 * layout, whose root is a LinearLayout. Callers either inflate the layout through one of the two
 * inflate methods, which both end in bind, or pass an already inflated view straight to bind. bind
 * looks up each child by id and builds the immutable binding only when all three are present.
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
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class SortingItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final SkyTextView label;

  @NonNull
  public final SkyTextView title;

  private SortingItemViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow,
      @NonNull SkyTextView label, @NonNull SkyTextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.label = label;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SortingItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SortingItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can use it for layout parameters, but attaching is done
    // separately below; when attachToParent is true the parent must not be null, because addView
    // is called on it.
    View root = inflater.inflate(R.layout.sorting_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortingItemViewBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the first child found missing,
    // checked in the order arrow, label, title.
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.label;
      SkyTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.title;
      SkyTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new SortingItemViewBinding((LinearLayout) rootView, arrow, label, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message is the StringLookup text for 1449 followed by the resource name of the
    // missing id, e.g. the package-qualified name of R.id.label when only the label is absent.
    throw new NullPointerException(StringLookup.lookup(1449).concat(missingId));
  }
}
