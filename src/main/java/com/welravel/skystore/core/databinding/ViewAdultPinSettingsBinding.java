/*
 * Holds typed references to the view_adult_pin_settings layout: the LinearLayout root, a nested
 * LinearLayout with id ratings and a SkySeekBar with id seek_rating. Callers either use one of the
 * two inflate overloads, both of which end in bind, or pass an already inflated root straight to
 * bind. bind resolves each child id and either builds the instance or throws.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkySeekBar;

import lua.StringLookup;

public final class ViewAdultPinSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ratings;

  @NonNull
  public final SkySeekBar seekRating;

  private ViewAdultPinSettingsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ratings,
      @NonNull SkySeekBar seekRating) {
    this.rootView = rootView;
    this.ratings = ratings;
    this.seekRating = seekRating;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAdultPinSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdultPinSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached here, since the third argument is fixed at false. When
    // attachToParent is true the root is added to parent afterwards, which needs a non-null parent
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_adult_pin_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdultPinSettingsBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.ratings;
      LinearLayout ratings = ViewBindings.findChildViewById(rootView, id);
      if (ratings == null) {
        break missingId;
      }

      id = R.id.seek_rating;
      SkySeekBar seekRating = ViewBindings.findChildViewById(rootView, id);
      if (seekRating == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ViewAdultPinSettingsBinding((LinearLayout) rootView, ratings, seekRating);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If ratings is absent, seek_rating is never looked up. The message is the looked-up string
    // with the missing view's resource name appended.
    throw new NullPointerException(StringLookup.lookup(586).concat(missingId));
  }
}
