/*
 * Binds movie_box_set_item, whose root is an ExpandingMovieBoxsetDetailsView; the binding exposes
 * that one view twice, as the private root and as the public expandingMovieDetails field.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welravel.skystore.core.R;
import com.welravel.skystore.presentation.pdp.views.ExpandingMovieBoxsetDetailsView;

import lua.StringLookup;

public final class MovieBoxSetItemBinding implements ViewBinding {
  @NonNull
  private final ExpandingMovieBoxsetDetailsView rootView;

  /**
   * Refers to the same object as rootView, so changes made through either are seen by both.
   */
  @NonNull
  public final ExpandingMovieBoxsetDetailsView expandingMovieDetails;

  private MovieBoxSetItemBinding(@NonNull ExpandingMovieBoxsetDetailsView rootView,
      @NonNull ExpandingMovieBoxsetDetailsView expandingMovieDetails) {
    this.rootView = rootView;
    this.expandingMovieDetails = expandingMovieDetails;
  }

  @Override
  @NonNull
  public ExpandingMovieBoxsetDetailsView getRoot() {
    return rootView;
  }

  @NonNull
  public static MovieBoxSetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MovieBoxSetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.movie_box_set_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MovieBoxSetItemBinding bind(@NonNull View rootView) {
    // A null root is rejected here with a StringLookup message; the casts below would otherwise
    // pass null through silently.
    if (rootView == null) {
      throw new NullPointerException(StringLookup.get(2014));
    }

    // The view is cast once for the field and again for the root; a view of another class fails at
    // this first cast.
    ExpandingMovieBoxsetDetailsView expandingMovieDetails = (ExpandingMovieBoxsetDetailsView) rootView;

    return new MovieBoxSetItemBinding((ExpandingMovieBoxsetDetailsView) rootView,
        expandingMovieDetails);
  }
}
