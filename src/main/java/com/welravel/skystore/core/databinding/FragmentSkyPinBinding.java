/*
 * Binds the fragment_sky_pin layout, whose FrameLayout root holds one TextView; bind looks up that
 * view by id and either builds the binding or throws naming the missing id.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;

import lua.StringLookup;

public final class FragmentSkyPinBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView textSkypin;

  private FragmentSkyPinBinding(@NonNull FrameLayout rootView, @NonNull TextView textSkypin) {
    this.rootView = rootView;
    this.textSkypin = textSkypin;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSkyPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSkyPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation keeps the returned view as the layout root, which bind casts
    // to FrameLayout; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_sky_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSkyPinBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_skypin;
      TextView textSkypin = ViewBindings.findChildViewById(rootView, id);
      if (textSkypin == null) {
        // With only one lookup, a break here means text_skypin is missing, and the throw below
        // names it.
        break missingId;
      }

      return new FragmentSkyPinBinding((FrameLayout) rootView, textSkypin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The prefix comes from StringLookup, and the appended name is the package:type/name form of
    // the id.
    throw new NullPointerException(StringLookup.lookup(423).concat(missingId));
  }
}
