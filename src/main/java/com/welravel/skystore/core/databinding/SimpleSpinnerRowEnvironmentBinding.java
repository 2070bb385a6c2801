/*
 * Binds a spinner row whose layout is a lone TextView, exposed both through getRoot and as
 * spinnerItems. inflate builds R.layout.simple_spinner_row_environment, and bind only null-checks
 * and casts the root.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welravel.skystore.core.R;

import lua.StringLookup;

public final class SimpleSpinnerRowEnvironmentBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Always the same TextView as rootView, since bind passes the root for both.
   */
  @NonNull
  public final TextView spinnerItems;

  private SimpleSpinnerRowEnvironmentBinding(@NonNull TextView rootView,
      @NonNull TextView spinnerItems) {
    this.rootView = rootView;
    this.spinnerItems = spinnerItems;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleSpinnerRowEnvironmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleSpinnerRowEnvironmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.simple_spinner_row_environment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleSpinnerRowEnvironmentBinding bind(@NonNull View rootView) {
    // No children are looked up, so a null root is the only case checked; it throws with the
    // StringLookup.lookup(72) text.
    if (rootView == null) {
      throw new NullPointerException(StringLookup.lookup(72));
    }

    // Any TextView subclass passes this cast; other views throw ClassCastException.
    TextView spinnerItems = (TextView) rootView;

    return new SimpleSpinnerRowEnvironmentBinding((TextView) rootView, spinnerItems);
  }
}
