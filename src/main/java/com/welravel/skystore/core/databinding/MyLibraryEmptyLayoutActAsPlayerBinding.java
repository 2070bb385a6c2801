/*
 * Binds my_library_empty_layout_act_as_player, a LinearLayout holding a SkyTextView body text.
 * inflate builds it and bind looks up txt_empty_body; when that child is absent, the exception
 * message names it through the resource table.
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
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class MyLibraryEmptyLayoutActAsPlayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null by construction: the only constructor call is in bind, after the lookup succeeded.
   */
  @NonNull
  public final SkyTextView txtEmptyBody;

  private MyLibraryEmptyLayoutActAsPlayerBinding(@NonNull LinearLayout rootView,
      @NonNull SkyTextView txtEmptyBody) {
    this.rootView = rootView;
    this.txtEmptyBody = txtEmptyBody;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyLibraryEmptyLayoutActAsPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyLibraryEmptyLayoutActAsPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate(inflater) passes a null parent and false, so the view gets no parent layout
    // parameters and is not attached.
    View root = inflater.inflate(R.layout.my_library_empty_layout_act_as_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyLibraryEmptyLayoutActAsPlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches the children below rootView, so the root itself having this id
      // would not count.
      id = R.id.txt_empty_body;
      SkyTextView txtEmptyBody = ViewBindings.findChildViewById(rootView, id);
      if (txtEmptyBody == null) {
        break missingId;
      }

      return new MyLibraryEmptyLayoutActAsPlayerBinding((LinearLayout) rootView, txtEmptyBody);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(482).concat(missingId));
  }
}
