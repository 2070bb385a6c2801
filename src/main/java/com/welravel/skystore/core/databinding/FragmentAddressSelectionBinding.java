/*
 * Binds the fragment_address_selection layout, which exposes no child views, only its FrameLayout
 * root. bind does no id lookups: it checks that the view is non-null, casts it and wraps it.
 * getRoot therefore returns the same view that was passed in or inflated.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welravel.skystore.core.R;

import java.util.Objects;

import lua.StringLookup;

public final class FragmentAddressSelectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentAddressSelectionBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddressSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddressSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_address_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddressSelectionBinding bind(@NonNull View rootView) {
    // A null view fails here with a NullPointerException carrying the StringLookup text, before
    // the cast is reached.
    Objects.requireNonNull(rootView, StringLookup.get(367));

    // A root that is not a FrameLayout throws ClassCastException at this cast.
    return new FragmentAddressSelectionBinding((FrameLayout) rootView);
  }
}
