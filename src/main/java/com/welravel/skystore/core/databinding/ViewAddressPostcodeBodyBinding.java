/*
 * Binds view_address_postcode_body, whose root LinearLayout is also exposed as
 * postcodeEntryContainer. It sits alongside a find button, a manual-address text, a postcode edit
 * field and an error text. inflate builds the tree, and bind resolves those four children by id,
 * throwing a NullPointerException that names the first missing one.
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
import com.welravel.skystore.core.view.widget.SkyEditText;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class ViewAddressPostcodeBodyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SkyButton btnFindAddress;

  /**
   * A SkyTextView, not a SkyButton: bind casts the view found under btn_manual_address to that
   * class.
   */
  @NonNull
  public final SkyTextView btnManualAddress;

  @NonNull
  public final SkyEditText editPostcode;

  @NonNull
  public final LinearLayout postcodeEntryContainer;

  @NonNull
  public final SkyTextView txtErrorMessage;

  private ViewAddressPostcodeBodyBinding(@NonNull LinearLayout rootView,
      @NonNull SkyButton btnFindAddress, @NonNull SkyTextView btnManualAddress,
      @NonNull SkyEditText editPostcode, @NonNull LinearLayout postcodeEntryContainer,
      @NonNull SkyTextView txtErrorMessage) {
    this.rootView = rootView;
    this.btnFindAddress = btnFindAddress;
    this.btnManualAddress = btnManualAddress;
    this.editPostcode = editPostcode;
    this.postcodeEntryContainer = postcodeEntryContainer;
    this.txtErrorMessage = txtErrorMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAddressPostcodeBodyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAddressPostcodeBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only shapes layout parameters, and attaching
    // happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_address_postcode_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAddressPostcodeBodyBinding bind(@NonNull View rootView) {
    // The first missing child view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_find_address;
      SkyButton btnFindAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnFindAddress == null) {
        break missingId;
      }

      id = R.id.btn_manual_address;
      SkyTextView btnManualAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnManualAddress == null) {
        break missingId;
      }

      id = R.id.edit_postcode;
      SkyEditText editPostcode = ViewBindings.findChildViewById(rootView, id);
      if (editPostcode == null) {
        break missingId;
      }

      // Not a lookup: the root itself is this container. It is cast after the first three lookups,
      // so a root that is not a LinearLayout throws ClassCastException only if those three
      // children exist.
      LinearLayout postcodeEntryContainer = (LinearLayout) rootView;

      id = R.id.txt_error_message;
      SkyTextView txtErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorMessage == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, so getRoot and postcodeEntryContainer
      // return the same object.
      return new ViewAddressPostcodeBodyBinding((LinearLayout) rootView, btnFindAddress,
          btnManualAddress, editPostcode, postcodeEntryContainer, txtErrorMessage);
    }
    // For example, with edit_postcode absent, id is R.id.edit_postcode when control reaches here,
    // and the root cast above was never reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(865).concat(missingId));
  }
}
