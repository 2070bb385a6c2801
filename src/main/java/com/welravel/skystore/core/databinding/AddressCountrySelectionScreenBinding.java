/*
 * Gives typed access to the views of the country selection layout: two choice buttons, a title and
 * an included toolbar. An instance comes from inflate, which creates the layout and passes it to
 * bind, or from bind on an existing view. All four children are required. bind searches for them
 * in order and throws at the first one that is absent, naming it by resource name.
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
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class AddressCountrySelectionScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SkyButton btnAddressRoi;

  @NonNull
  public final SkyButton btnAddressUk;

  @NonNull
  public final ToolbarBinding toolbarInclude;

  @NonNull
  public final SkyTextView txtTitle;

  /**
   * The constructor is private, so every instance has come through bind with all four views
   * present.
   */
  private AddressCountrySelectionScreenBinding(@NonNull LinearLayout rootView,
      @NonNull SkyButton btnAddressRoi, @NonNull SkyButton btnAddressUk,
      @NonNull ToolbarBinding toolbarInclude, @NonNull SkyTextView txtTitle) {
    this.rootView = rootView;
    this.btnAddressRoi = btnAddressRoi;
    this.btnAddressUk = btnAddressUk;
    this.toolbarInclude = toolbarInclude;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressCountrySelectionScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressCountrySelectionScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. The root is added to it below, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.address_country_selection_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressCountrySelectionScreenBinding bind(@NonNull View rootView) {
    // A missing required view leaves its id in 'id' for the error message below.
    int id;
    // Each lookup records its id before searching, so a break from this block leaves the id of the
    // missing view for the message below.
    missingId: {
      id = R.id.btn_address_roi;
      SkyButton btnAddressRoi = ViewBindings.findChildViewById(rootView, id);
      if (btnAddressRoi == null) {
        break missingId;
      }

      id = R.id.btn_address_uk;
      SkyButton btnAddressUk = ViewBindings.findChildViewById(rootView, id);
      if (btnAddressUk == null) {
        break missingId;
      }

      id = R.id.toolbar_include;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // The include is wrapped in its own ToolbarBinding rather than stored as a plain view.
      ToolbarBinding binding_toolbarInclude = ToolbarBinding.bind(toolbarInclude);

      id = R.id.txt_title;
      SkyTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new AddressCountrySelectionScreenBinding((LinearLayout) rootView, btnAddressRoi,
          btnAddressUk, binding_toolbarInclude, txtTitle);
    }
    // Runs only after a break. The resource name of the missing id is appended to the looked-up
    // message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(1682)
        .concat(missingId));
  }
}
