/*
 * Binds marketing_preferences, a RelativeLayout with a CheckBox and a SkyTextView caption, to
 * final fields. bind checks the CheckBox first and the text second, jumping to a shared error path
 * at the first gap. That path turns the id still held in id into its resource name for the
 * exception.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class MarketingPreferencesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Public and final: the binding hands out the view itself, not a snapshot of its checked state.
   */
  @NonNull
  public final CheckBox marketingCheckBox;

  @NonNull
  public final SkyTextView txtMarketingPreferences;

  private MarketingPreferencesBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox marketingCheckBox, @NonNull SkyTextView txtMarketingPreferences) {
    this.rootView = rootView;
    this.marketingCheckBox = marketingCheckBox;
    this.txtMarketingPreferences = txtMarketingPreferences;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketingPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketingPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.marketing_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketingPreferencesBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup runs only if the previous one succeeded; for example, a missing
    // marketing_check_box ends bind before txt_marketing_preferences is looked up.
    missingId: {
      id = R.id.marketing_check_box;
      CheckBox marketingCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (marketingCheckBox == null) {
        break missingId;
      }

      id = R.id.txt_marketing_preferences;
      SkyTextView txtMarketingPreferences = ViewBindings.findChildViewById(rootView, id);
      if (txtMarketingPreferences == null) {
        break missingId;
      }

      return new MarketingPreferencesBinding((RelativeLayout) rootView, marketingCheckBox,
          txtMarketingPreferences);
    }
    // Reached only through a break, never after a successful return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(2042).concat(missingId));
  }
}
