/*
 * Wraps the rating_item_layout layout, whose root is itself a SkyTextView. The binding therefore
 * holds no child views, and bind only checks and casts the root it is given.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class RatingItemLayoutBinding implements ViewBinding {
  @NonNull
  private final SkyTextView rootView;

  private RatingItemLayoutBinding(@NonNull SkyTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SkyTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatingItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rating_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingItemLayoutBinding bind(@NonNull View rootView) {
    // A null root is the only failure bind checks for. It throws with the string StringLookup
    // returns for 146 and adds no resource name, since no id lookup took place.
    if (rootView == null) {
      throw new NullPointerException(StringLookup.get(146));
    }

    // The cast throws ClassCastException if the view is not a SkyTextView, for example a root
    // inflated from a different layout.
    return new RatingItemLayoutBinding((SkyTextView) rootView);
  }
}
