/*
 * Turns the two-option button row into a typed binding. The LinearLayout root serves both as
 * getRoot() and as rrdButtonHolder, and bind requires both buttons to be present before building
 * it. inflate creates the row from R.layout.view_rrd_multiple_button_line and then hands it to
 * bind.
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
import com.welravel.skystore.core.view.widget.SkyButton;

import lua.StringLookup;

public final class ViewRrdMultipleButtonLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SkyButton btnFirstOption;

  @NonNull
  public final SkyButton btnSecondOption;

  @NonNull
  public final LinearLayout rrdButtonHolder;

  private ViewRrdMultipleButtonLineBinding(@NonNull LinearLayout rootView,
      @NonNull SkyButton btnFirstOption, @NonNull SkyButton btnSecondOption,
      @NonNull LinearLayout rrdButtonHolder) {
    this.rootView = rootView;
    this.btnFirstOption = btnFirstOption;
    this.btnSecondOption = btnSecondOption;
    this.rrdButtonHolder = rrdButtonHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRrdMultipleButtonLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRrdMultipleButtonLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that the attach step below decides placement; with attachToParent true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.view_rrd_multiple_button_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRrdMultipleButtonLineBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_first_option;
      SkyButton btnFirstOption = ViewBindings.findChildViewById(rootView, id);
      if (btnFirstOption == null) {
        break missingId;
      }

      // This lookup runs only after btn_first_option was found, so a failure here leaves id at
      // btn_second_option and the error names that button.
      id = R.id.btn_second_option;
      SkyButton btnSecondOption = ViewBindings.findChildViewById(rootView, id);
      if (btnSecondOption == null) {
        break missingId;
      }

      // The holder is the root itself; the cast throws ClassCastException if the root is not a
      // LinearLayout.
      LinearLayout rrdButtonHolder = (LinearLayout) rootView;

      return new ViewRrdMultipleButtonLineBinding((LinearLayout) rootView, btnFirstOption,
          btnSecondOption, rrdButtonHolder);
    }
    // id identifies whichever lookup broke out of the block; its resource name is appended to the
    // StringLookup text to form the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(1767).concat(missingId));
  }
}
