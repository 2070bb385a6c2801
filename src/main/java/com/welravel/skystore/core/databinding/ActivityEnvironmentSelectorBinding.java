/*
 * Inflates or binds activity_environment_selector, a RelativeLayout holding a select button, an
 * info text view, two AppCompatSpinner widgets and a LinearLayout, and keeps typed references to
 * them. bind checks the five children in a fixed order. It either returns a complete binding or
 * throws a NullPointerException naming the first missing id.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class ActivityEnvironmentSelectorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SkyButton btnEnvironmentSelect;

  @NonNull
  public final SkyTextView environmentsInfo;

  /**
   * This field shares its type with shopsSpinner, so the two are told apart only by their ids in
   * bind and their positions in the constructor.
   */
  @NonNull
  public final AppCompatSpinner environmentsSpinner;

  @NonNull
  public final LinearLayout first;

  @NonNull
  public final AppCompatSpinner shopsSpinner;

  /**
   * The two AppCompatSpinner parameters sit in different positions; swapping them in the call from
   * bind would still compile and give each field the other spinner.
   */
  private ActivityEnvironmentSelectorBinding(@NonNull RelativeLayout rootView,
      @NonNull SkyButton btnEnvironmentSelect, @NonNull SkyTextView environmentsInfo,
      @NonNull AppCompatSpinner environmentsSpinner, @NonNull LinearLayout first,
      @NonNull AppCompatSpinner shopsSpinner) {
    this.rootView = rootView;
    this.btnEnvironmentSelect = btnEnvironmentSelect;
    this.environmentsInfo = environmentsInfo;
    this.environmentsSpinner = environmentsSpinner;
    this.first = first;
    this.shopsSpinner = shopsSpinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnvironmentSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnvironmentSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the RelativeLayout root;
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_environment_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnvironmentSelectorBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, so after a break id identifies the child that
    // failed.
    missingId: {
      id = R.id.btn_environment_select;
      SkyButton btnEnvironmentSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnEnvironmentSelect == null) {
        break missingId;
      }

      id = R.id.environments_info;
      SkyTextView environmentsInfo = ViewBindings.findChildViewById(rootView, id);
      if (environmentsInfo == null) {
        break missingId;
      }

      id = R.id.environments_spinner;
      AppCompatSpinner environmentsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (environmentsSpinner == null) {
        break missingId;
      }

      id = R.id.first;
      LinearLayout first = ViewBindings.findChildViewById(rootView, id);
      if (first == null) {
        break missingId;
      }

      id = R.id.shops_spinner;
      AppCompatSpinner shopsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (shopsSpinner == null) {
        break missingId;
      }

      // A ClassCastException arises here if the root is not a RelativeLayout.
      return new ActivityEnvironmentSelectorBinding((RelativeLayout) rootView, btnEnvironmentSelect,
          environmentsInfo, environmentsSpinner, first, shopsSpinner);
    }
    // If shops_spinner is the only absent child, four lookups succeed first and the message ends
    // with the resource name for R.id.shops_spinner.
    String missingId = StringLookup.get(191).concat(rootView.getResources()
                                                                             .getResourceName(id));
    throw new NullPointerException(missingId);
  }
}
