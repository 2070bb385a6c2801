/*
 * Binds ways_to_watch_textview, a layout whose root is itself a SkyTextView. No child is looked
 * up, so bind only null-checks and casts the root. It then stores that same view in both rootView
 * and waysToWatchText.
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

public final class WaysToWatchTextviewBinding implements ViewBinding {
  @NonNull
  private final SkyTextView rootView;

  @NonNull
  public final SkyTextView waysToWatchText;

  private WaysToWatchTextviewBinding(@NonNull SkyTextView rootView,
      @NonNull SkyTextView waysToWatchText) {
    this.rootView = rootView;
    this.waysToWatchText = waysToWatchText;
  }

  @Override
  @NonNull
  public SkyTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static WaysToWatchTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaysToWatchTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ways_to_watch_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaysToWatchTextviewBinding bind(@NonNull View rootView) {
    // No id lookup happens, so the thrown message has no resource name appended.
    if (rootView == null) {
      throw new NullPointerException(StringLookup.lookup(1541));
    }

    // waysToWatchText is the root itself rather than a child, so getRoot() and waysToWatchText
    // return the same object. A root that is not a SkyTextView throws ClassCastException here.
    SkyTextView waysToWatchText = (SkyTextView) rootView;

    return new WaysToWatchTextviewBinding((SkyTextView) rootView, waysToWatchText);
  }
}
