/*
 * Binds the set-top-box address selection body, which is inflated directly into a required parent.
 * The binding is then built around that parent, so getRoot() returns the caller's ViewGroup. bind
 * needs the cancel button, the select button and the address list, checked in that order; the
 * first one missing ends the process with a NullPointerException naming its resource.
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

import java.util.Objects;

import lua.StringLookup;

public final class ViewStbAddressSelectionBodyBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SkyButton btnCancel;

  @NonNull
  public final SkyButton btnSelect;

  @NonNull
  public final ListView listAddress;

  private ViewStbAddressSelectionBodyBinding(@NonNull View rootView,
      @NonNull SkyButton btnCancel, @NonNull SkyButton btnSelect, @NonNull ListView listAddress) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSelect = btnSelect;
    this.listAddress = listAddress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStbAddressSelectionBodyBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", before the layout is inflated.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate adds the layout's views to parent instead of returning a separate
    // tree.
    inflater.inflate(R.layout.view_stb_address_selection_body, parent);
    // Looks up the children beneath parent, which is kept as the binding root.
    return bind(parent);
  }

  @NonNull
  public static ViewStbAddressSelectionBodyBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      SkyButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_select;
      SkyButton btnSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.list_address;
      // The list is looked up last, so it is reported only when both buttons were found.
      ListView listAddress = ViewBindings.findChildViewById(rootView, id);
      if (listAddress == null) {
        break missingId;
      }

      return new ViewStbAddressSelectionBodyBinding(rootView, btnCancel, btnSelect, listAddress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name of the failed lookup is appended to the StringLookup text to form the
    // message.
    throw new NullPointerException(StringLookup.get(1809).concat(missingId));
  }
}
