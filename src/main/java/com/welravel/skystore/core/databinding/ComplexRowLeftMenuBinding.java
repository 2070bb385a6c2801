/*
 * Binds complex_row_left_menu, a RelativeLayout holding an image, two text views and a nested
 * RelativeLayout. inflate builds the tree and passes it to bind. bind finds the four children in a
 * fixed order and builds the binding only when all are present. A missing child ends the lookups
 * early and is reported by its resource name.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

/**
 * View binding class for {@link R.layout#complex_row_left_menu}.
 */
@SuppressWarnings("unused")
public final class ComplexRowLeftMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnSettingsIcon;

  @NonNull
  public final SkyTextView menuItemLabel;

  /**
   * Found among the root's children by findChildViewById, so it is a different view from rootView,
   * even though both are RelativeLayout.
   */
  @NonNull
  public final RelativeLayout signInLayout;

  @NonNull
  public final SkyTextView txtBalance;

  /**
   * Private. Callers obtain instances from bind or inflate, which pass only views they found.
   */
  private ComplexRowLeftMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnSettingsIcon, @NonNull SkyTextView menuItemLabel,
      @NonNull RelativeLayout signInLayout, @NonNull SkyTextView txtBalance) {
    this.rootView = rootView;
    this.btnSettingsIcon = btnSettingsIcon;
    this.menuItemLabel = menuItemLabel;
    this.signInLayout = signInLayout;
    this.txtBalance = txtBalance;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComplexRowLeftMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComplexRowLeftMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching to it is done by hand just below.
    View root = inflater.inflate(R.layout.complex_row_left_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComplexRowLeftMenuBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error below.
    int id;
    // id tracks the current lookup so the error can name it. For example, if sign_in_layout is
    // missing, btn_settings_icon and menu_item_label are found first, id equals
    // R.id.sign_in_layout at the break, and txt_balance is never looked up.
    missingId: {
      id = R.id.btn_settings_icon;
      ImageView btnSettingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (btnSettingsIcon == null) {
        break missingId;
      }

      id = R.id.menu_item_label;
      SkyTextView menuItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (menuItemLabel == null) {
        break missingId;
      }

      id = R.id.sign_in_layout;
      RelativeLayout signInLayout = ViewBindings.findChildViewById(rootView, id);
      if (signInLayout == null) {
        break missingId;
      }

      id = R.id.txt_balance;
      SkyTextView txtBalance = ViewBindings.findChildViewById(rootView, id);
      if (txtBalance == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all four children are found. A different
      // root type throws ClassCastException.
      return new ComplexRowLeftMenuBinding((RelativeLayout) rootView, btnSettingsIcon,
          menuItemLabel, signInLayout, txtBalance);
    }
    // The numeric id left by the break is turned into its resource name and appended to a message
    // fetched from StringLookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(1393).concat(missingId));
  }
}
