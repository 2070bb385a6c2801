/*
 * Wraps the root LinearLayout of the fragment_send_stb_choose layout, which exposes no child
 * views, so binding needs only a non-null check and a cast.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welravel.skystore.core.R;

import java.util.Objects;

import lua.StringLookup;

public final class FragmentSendStbChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentSendStbChooseBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSendStbChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSendStbChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so it returns the layout's own root for
    // bind to cast, while parent still supplies layout params; parent must be non-null when
    // attachToParent is true or addView throws.
    View root = inflater.inflate(R.layout.fragment_send_stb_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSendStbChooseBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, StringLookup.lookup(219));

    return new FragmentSendStbChooseBinding((LinearLayout) rootView);
  }
}
