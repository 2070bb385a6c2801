/*
 * Binds the section header layout, whose root is a single SkyTextView exposed both as the root and
 * as headerTextView. The inflate overloads inflate R.layout.section_header and pass the root to
 * bind, which does no child lookups.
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

public final class SectionHeaderBinding implements ViewBinding {
  @NonNull
  private final SkyTextView rootView;

  @NonNull
  public final SkyTextView headerTextView;

  private SectionHeaderBinding(@NonNull SkyTextView rootView, @NonNull SkyTextView headerTextView) {
    this.rootView = rootView;
    this.headerTextView = headerTextView;
  }

  @Override
  @NonNull
  public SkyTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionHeaderBinding bind(@NonNull View rootView) {
    // With no child ids to look up, the only failure checked is a null root, rejected with a
    // message from StringLookup.lookup(84).
    if (rootView == null) {
      throw new NullPointerException(StringLookup.lookup(84));
    }

    // A root of any other view type fails here with ClassCastException.
    SkyTextView headerTextView = (SkyTextView) rootView;

    return new SectionHeaderBinding((SkyTextView) rootView, headerTextView);
  }
}
