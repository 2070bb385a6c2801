/*
 * Wraps a carousel_hero layout whose root is a HeroBanner and is also its only exposed view.
 * inflate builds the tree and calls bind. bind checks the root for null and casts it to HeroBanner
 * twice, so getRoot and heroBanner return the same object.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welravel.skystore.core.R;
import com.welravel.skystore.presentation.view.widget.HeroBanner;

import lua.StringLookup;

/**
 * View binding class for {@link R.layout#carousel_hero}.
 */
@SuppressWarnings("unused")
public final class CarouselHeroBinding implements ViewBinding {
  @NonNull
  private final HeroBanner rootView;

  @NonNull
  public final HeroBanner heroBanner;

  private CarouselHeroBinding(@NonNull HeroBanner rootView, @NonNull HeroBanner heroBanner) {
    this.rootView = rootView;
    this.heroBanner = heroBanner;
  }

  @Override
  @NonNull
  public HeroBanner getRoot() {
    return rootView;
  }

  @NonNull
  public static CarouselHeroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarouselHeroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. Attaching happens below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.carousel_hero, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarouselHeroBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      // A null root is rejected with a message taken from StringLookup. There are no child lookups
      // to fail.
      throw new NullPointerException(StringLookup.get(1400));
    }

    // A root that is not a HeroBanner fails here with ClassCastException rather than with the
    // NullPointerException above.
    return new CarouselHeroBinding((HeroBanner) rootView, (HeroBanner) rootView);
  }
}
