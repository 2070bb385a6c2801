/*
 * Binds the spinner_item_drop_down layout, whose root view is itself the single SkyTextView, so
 * getRoot and title refer to the same object. Both inflate paths end in bind, which does no child
 * lookup, only a null check and a cast.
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

public final class SpinnerItemDropDownBinding implements ViewBinding {
  @NonNull
  private final SkyTextView rootView;

  @NonNull
  public final SkyTextView title;

  private SpinnerItemDropDownBinding(@NonNull SkyTextView rootView, @NonNull SkyTextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public SkyTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemDropDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemDropDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout parameters only; attaching happens in the next step,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.spinner_item_drop_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemDropDownBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at run time, so a null root is rejected here with
    // the StringLookup text for 1873 as the message.
    if (rootView == null) {
      throw new NullPointerException(StringLookup.lookup(1873));
    }

    // No findChildViewById search is made because the title is the root itself; the cast throws
    // ClassCastException for any other view type.
    SkyTextView title = (SkyTextView) rootView;

    return new SpinnerItemDropDownBinding((SkyTextView) rootView, title);
  }
}
