/*
 * Turns the submenu dropdown layout into a binding: a LinearLayout root holding one Spinner.
 * inflate creates the view from R.layout.view_submenu_dropdown, and bind fails with a
 * NullPointerException if the spinner is absent.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;

import lua.StringLookup;

public final class ViewSubmenuDropdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner dropdownSpinner;

  private ViewSubmenuDropdownBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner dropdownSpinner) {
    this.rootView = rootView;
    this.dropdownSpinner = dropdownSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSubmenuDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSubmenuDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; the attach step below requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_submenu_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSubmenuDropdownBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.dropdown_spinner;
      // A view with this ID that is not a Spinner throws ClassCastException rather than taking the
      // missing-ID path.
      Spinner dropdownSpinner = ViewBindings.findChildViewById(rootView, id);
      if (dropdownSpinner == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ViewSubmenuDropdownBinding((LinearLayout) rootView, dropdownSpinner);
    }
    // Only dropdown_spinner can be named here, since it is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(1865).concat(missingId));
  }
}
