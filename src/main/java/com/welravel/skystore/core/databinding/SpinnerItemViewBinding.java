/*
 * Binds the spinner_item_view layout, a LinearLayout root holding an arrow image and a title text.
 * The inflate overloads inflate the layout, optionally add it to a parent and pass it to bind,
 * which resolves both children by id and fails with a NullPointerException naming the first one
 * missing.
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

public final class SpinnerItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final SkyTextView title;

  private SpinnerItemViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow,
      @NonNull SkyTextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; when attachToParent is true it must be non-null,
    // as addView is then called on it.
    View root = inflater.inflate(R.layout.spinner_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemViewBinding bind(@NonNull View rootView) {
    // Records the current id so that the code after the labeled block can report which lookup
    // failed; arrow is checked before title.
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.title;
      SkyTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the root cast throws ClassCastException unless
      // the root is a LinearLayout.
      return new SpinnerItemViewBinding((LinearLayout) rootView, arrow, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the StringLookup text for 411 joined to the missing child's resource name.
    throw new NullPointerException(StringLookup.lookup(411).concat(missingId));
  }
}
