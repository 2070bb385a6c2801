/*
 * Wraps the filters_layout layout in a holder whose only child field may be null. bind does no
 * null check and no cast: it keeps the root as a plain View and stores whatever the filters_arrow
 * lookup returns. As a result, a layout without that id still binds without error.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;

public final class FiltersLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * This field is null when the inflated layout has no view with the filters_arrow id. Code that
   * reads it must check for null first.
   */
  @Nullable
  public final View filtersArrow;

  private FiltersLayoutBinding(@NonNull View rootView, @Nullable View filtersArrow) {
    this.rootView = rootView;
    this.filtersArrow = filtersArrow;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FiltersLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FiltersLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, attaching is left to addView, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.filters_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FiltersLayoutBinding bind(@NonNull View rootView) {
    // The arrow is optional, so a missing view is passed on as null.
    View filtersArrow = ViewBindings.findChildViewById(rootView, R.id.filters_arrow);

    // The root is passed on as a plain View without a cast, so any root type is accepted.
    return new FiltersLayoutBinding(rootView, filtersArrow);
  }
}
