/*
 * Wraps the tv_box_set_item layout, whose root must itself be an ExpandingEpisodeDetailsView. bind
 * casts that root and exposes it twice, as the root and as expandingTvDetails, so both fields
 * refer to the same object.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welravel.skystore.core.R;
import com.welravel.skystore.presentation.pdp.views.ExpandingEpisodeDetailsView;

import java.util.Objects;

import lua.StringLookup;

public final class TvBoxSetItemBinding implements ViewBinding {
  @NonNull
  private final ExpandingEpisodeDetailsView rootView;

  /**
   * This is the same object as rootView, so changes made through either field affect one view.
   */
  @NonNull
  public final ExpandingEpisodeDetailsView expandingTvDetails;

  private TvBoxSetItemBinding(@NonNull ExpandingEpisodeDetailsView rootView,
      @NonNull ExpandingEpisodeDetailsView expandingTvDetails) {
    this.rootView = rootView;
    this.expandingTvDetails = expandingTvDetails;
  }

  @Override
  @NonNull
  public ExpandingEpisodeDetailsView getRoot() {
    return rootView;
  }

  @NonNull
  public static TvBoxSetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvBoxSetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens only afterwards through addView, so an attachToParent of true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.tv_box_set_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvBoxSetItemBinding bind(@NonNull View rootView) {
    // A null rootView throws a NullPointerException carrying StringLookup's string for index 1233;
    // a view of another type fails with a ClassCastException on the next line.
    Objects.requireNonNull(rootView, StringLookup.get(1233));
    ExpandingEpisodeDetailsView expandingTvDetails = (ExpandingEpisodeDetailsView) rootView;
    return new TvBoxSetItemBinding((ExpandingEpisodeDetailsView) rootView, expandingTvDetails);
  }
}
