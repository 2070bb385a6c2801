/*
 * Wraps the custom_tab_item layout, whose root is itself a SkyTextView. There are no children to
 * look up, so bind only checks the root and casts it.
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

public final class CustomTabItemBinding implements ViewBinding {
  @NonNull
  private final SkyTextView rootView;

  private CustomTabItemBinding(@NonNull SkyTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SkyTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTabItemBinding bind(@NonNull View rootView) {
    // There are no child lookups here, so the only failure checked is a null root. It raises a
    // NullPointerException with a looked-up message.
    if (rootView == null) {
      throw new NullPointerException(StringLookup.lookup(115));
    }

    // The cast requires the layout's top element to be a SkyTextView; any other view type throws
    // ClassCastException.
    return new CustomTabItemBinding((SkyTextView) rootView);
  }
}
