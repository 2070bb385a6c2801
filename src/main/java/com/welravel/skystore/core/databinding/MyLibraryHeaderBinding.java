/*
 * Binds my_library_header, a layout that is a single SkyTextView; bind null-checks the root and
 * stores it both as the root and as myLibraryHeader.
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

public final class MyLibraryHeaderBinding implements ViewBinding {
  @NonNull
  private final SkyTextView rootView;

  /**
   * Same object as rootView; no child lookup is done to fill it.
   */
  @NonNull
  public final SkyTextView myLibraryHeader;

  private MyLibraryHeaderBinding(@NonNull SkyTextView rootView,
      @NonNull SkyTextView myLibraryHeader) {
    this.rootView = rootView;
    this.myLibraryHeader = myLibraryHeader;
  }

  @Override
  @NonNull
  public SkyTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MyLibraryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyLibraryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_library_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyLibraryHeaderBinding bind(@NonNull View rootView) {
    // The null check raises an exception whose message comes from StringLookup by index, instead
    // of letting null reach the cast.
    if (rootView == null) {
      throw new NullPointerException(StringLookup.get(1424));
    }

    // A root of another view class fails here with ClassCastException.
    SkyTextView myLibraryHeader = (SkyTextView) rootView;

    return new MyLibraryHeaderBinding((SkyTextView) rootView, myLibraryHeader);
  }
}
