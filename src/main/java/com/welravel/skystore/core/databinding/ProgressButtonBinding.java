/*
 * Binds the progress button layout, a RelativeLayout root holding a SkyButton and a
 * SkyProgressSpinner. inflate builds R.layout.progress_button and hands its root to bind, which
 * finds the button and then the spinner by id. If either is absent, bind throws a
 * NullPointerException naming the first one missing; otherwise both are returned with the root in
 * one binding.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;

import lua.StringLookup;

public final class ProgressButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SkyButton skyProgressButton;

  @NonNull
  public final SkyProgressSpinner skyProgressElement;

  private ProgressButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull SkyButton skyProgressButton, @NonNull SkyProgressSpinner skyProgressElement) {
    this.rootView = rootView;
    this.skyProgressButton = skyProgressButton;
    this.skyProgressElement = skyProgressElement;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout's own RelativeLayout. The parent,
    // when given, only supplies layout params until addView attaches it.
    View root = inflater.inflate(R.layout.progress_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressButtonBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    // id is set before each lookup, so a missing spinner with a present button leaves id at
    // R.id.skyProgressElement, and the message names that view.
    missingId: {
      id = R.id.skyProgressButton;
      SkyButton skyProgressButton = ViewBindings.findChildViewById(rootView, id);
      if (skyProgressButton == null) {
        break missingId;
      }

      id = R.id.skyProgressElement;
      SkyProgressSpinner skyProgressElement = ViewBindings.findChildViewById(rootView, id);
      if (skyProgressElement == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout root is not a RelativeLayout.
      return new ProgressButtonBinding((RelativeLayout) rootView, skyProgressButton,
          skyProgressElement);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(1446).concat(missingId));
  }
}
