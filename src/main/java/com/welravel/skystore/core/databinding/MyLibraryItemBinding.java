/*
 * Binds my_library_item, whose root is itself a MyLibraryPackShot, exposing it as imgPackshot as
 * well as through getRoot.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welravel.skystore.core.R;
import com.welravel.skystore.presentation.view.widget.MyLibraryPackShot;

import lua.StringLookup;

public final class MyLibraryItemBinding implements ViewBinding {
  @NonNull
  private final MyLibraryPackShot rootView;

  /**
   * Points at the root view itself, so getRoot() and imgPackshot return the same instance.
   */
  @NonNull
  public final MyLibraryPackShot imgPackshot;

  private MyLibraryItemBinding(@NonNull MyLibraryPackShot rootView,
      @NonNull MyLibraryPackShot imgPackshot) {
    this.rootView = rootView;
    this.imgPackshot = imgPackshot;
  }

  @Override
  @NonNull
  public MyLibraryPackShot getRoot() {
    return rootView;
  }

  @NonNull
  public static MyLibraryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyLibraryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null here only when attachToParent is false, since addView below is called on
    // it.
    View root = inflater.inflate(R.layout.my_library_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyLibraryItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException(StringLookup.get(474));
    }

    // No findChildViewById call is needed: the cast alone produces the field, and it throws
    // ClassCastException for other view classes.
    MyLibraryPackShot imgPackshot = (MyLibraryPackShot) rootView;

    return new MyLibraryItemBinding((MyLibraryPackShot) rootView, imgPackshot);
  }
}
