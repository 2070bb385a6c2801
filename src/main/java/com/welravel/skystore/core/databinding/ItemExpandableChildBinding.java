/*
 * Wraps the item_expandable_child layout, which is one SkyTextView with no children to bind.
 * inflate builds it, and bind checks it for null, casts it and stores it as the root.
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

public final class ItemExpandableChildBinding implements ViewBinding {
  @NonNull
  private final SkyTextView rootView;

  private ItemExpandableChildBinding(@NonNull SkyTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SkyTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExpandableChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExpandableChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout params only; a true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.item_expandable_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExpandableChildBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException(StringLookup.lookup(138));
    }

    // A view that is not a SkyTextView makes this cast throw ClassCastException.
    return new ItemExpandableChildBinding((SkyTextView) rootView);
  }
}
