/*
 * Binds the item_expandable_group layout, a LinearLayout with an indicator image and a title, to
 * typed fields. inflate creates the views and hands the root to bind, which finds group_indicator
 * and then txt_title by id. It builds the binding only when both are found; otherwise it throws
 * with the first missing id's resource name.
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

public final class ItemExpandableGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView groupIndicator;

  @NonNull
  public final SkyTextView txtTitle;

  private ItemExpandableGroupBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView groupIndicator, @NonNull SkyTextView txtTitle) {
    this.rootView = rootView;
    this.groupIndicator = groupIndicator;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExpandableGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExpandableGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so only the parent's layout params are used; the attach step below
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_expandable_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExpandableGroupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    missingId: {
      id = R.id.group_indicator;
      ImageView groupIndicator = ViewBindings.findChildViewById(rootView, id);
      if (groupIndicator == null) {
        break missingId;
      }

      id = R.id.txt_title;
      SkyTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only once both lookups succeed; the root is cast to LinearLayout, which throws
      // ClassCastException for another view type.
      return new ItemExpandableGroupBinding((LinearLayout) rootView, groupIndicator, txtTitle);
    }
    // id holds whichever lookup failed, e.g. R.id.txt_title when only the title is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(737).concat(missingId));
  }
}
