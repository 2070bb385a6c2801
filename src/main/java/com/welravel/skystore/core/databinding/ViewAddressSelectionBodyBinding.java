/*
 * Binds view_address_selection_body into a caller's container. inflate attaches the layout to
 * parent, and bind then searches parent for two SkyTextViews, a select button and a ListView. It
 * returns a binding whose root is parent itself. Any missing child aborts with a
 * NullPointerException naming its resource.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.core.view.widget.SkyTextView;

import java.util.Objects;

import lua.StringLookup;

public final class ViewAddressSelectionBodyBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SkyTextView btnAddAddress;

  @NonNull
  public final SkyTextView btnManualAddress;

  @NonNull
  public final SkyButton btnSelect;

  @NonNull
  public final ListView listAddress;

  private ViewAddressSelectionBodyBinding(@NonNull View rootView,
      @NonNull SkyTextView btnAddAddress, @NonNull SkyTextView btnManualAddress,
      @NonNull SkyButton btnSelect, @NonNull ListView listAddress) {
    this.rootView = rootView;
    this.btnAddAddress = btnAddAddress;
    this.btnManualAddress = btnManualAddress;
    this.btnSelect = btnSelect;
    this.listAddress = listAddress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAddressSelectionBodyBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory because the inflated content lives in it and it becomes the root. No
    // parent-less inflate overload exists for this layout.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to parent, and bind then searches parent's children in
    // order. A view with the same id that was already in parent before this call could therefore
    // be matched instead.
    inflater.inflate(R.layout.view_address_selection_body, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewAddressSelectionBodyBinding bind(@NonNull View rootView) {
    // The first missing child view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_add_address;
      SkyTextView btnAddAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnAddAddress == null) {
        break missingId;
      }

      id = R.id.btn_manual_address;
      SkyTextView btnManualAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnManualAddress == null) {
        break missingId;
      }

      id = R.id.btn_select;
      SkyButton btnSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.list_address;
      ListView listAddress = ViewBindings.findChildViewById(rootView, id);
      if (listAddress == null) {
        break missingId;
      }

      // rootView is kept as a plain View because it is whatever view the caller passed, not a view
      // created from this layout.
      return new ViewAddressSelectionBodyBinding(rootView, btnAddAddress, btnManualAddress,
          btnSelect, listAddress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(1082).concat(missingId));
  }
}
