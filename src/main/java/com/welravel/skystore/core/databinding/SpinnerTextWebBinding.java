/*
 * Wraps the spinner_text_web layout, whose root is a lone SkyTextView with no named children, so
 * the binding exposes only getRoot. inflate creates the view, optionally adds it to a parent, and
 * passes it to bind, which null-checks and casts it.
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

public final class SpinnerTextWebBinding implements ViewBinding {
  @NonNull
  private final SkyTextView rootView;

  private SpinnerTextWebBinding(@NonNull SkyTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SkyTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerTextWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerTextWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to the next step; a true attachToParent with a null parent fails on
    // addView.
    View root = inflater.inflate(R.layout.spinner_text_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerTextWebBinding bind(@NonNull View rootView) {
    // Null roots are rejected here with the StringLookup text for 345, since the annotation alone
    // does not stop them.
    if (rootView == null) {
      throw new NullPointerException(StringLookup.lookup(345));
    }

    // Throws ClassCastException if the root is not a SkyTextView.
    return new SpinnerTextWebBinding((SkyTextView) rootView);
  }
}
