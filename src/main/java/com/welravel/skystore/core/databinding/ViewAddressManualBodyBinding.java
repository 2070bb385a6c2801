/*
 * Binds view_address_manual_body: a ScrollView holding six SkyEditText fields, six SkyTextViews
 * with matching names, a validation error text, a select button and a LinearLayout container.
 * inflate produces the tree, and bind resolves all fifteen children in declaration order. A
 * binding is returned only when every child exists and matches its declared class. The first
 * absent child ends the search and is reported by resource name in a NullPointerException.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.core.view.widget.SkyEditText;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class ViewAddressManualBodyBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout addressContainer;

  @NonNull
  public final SkyButton btnSelect;

  @NonNull
  public final SkyEditText editCounty;

  @NonNull
  public final SkyEditText editHouseName;

  @NonNull
  public final SkyEditText editLocality;

  @NonNull
  public final SkyEditText editPostcode;

  @NonNull
  public final SkyEditText editStreet;

  @NonNull
  public final SkyEditText editTown;

  @NonNull
  public final SkyTextView txtCounty;

  @NonNull
  public final SkyTextView txtHouseName;

  @NonNull
  public final SkyTextView txtLocality;

  @NonNull
  public final SkyTextView txtPostcode;

  @NonNull
  public final SkyTextView txtStreet;

  @NonNull
  public final SkyTextView txtTown;

  @NonNull
  public final SkyTextView txtValidationError;

  /**
   * Private: the only way to get a binding is through bind, which supplies the root cast to
   * ScrollView and the fifteen children it found.
   */
  private ViewAddressManualBodyBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout addressContainer, @NonNull SkyButton btnSelect,
      @NonNull SkyEditText editCounty, @NonNull SkyEditText editHouseName,
      @NonNull SkyEditText editLocality, @NonNull SkyEditText editPostcode,
      @NonNull SkyEditText editStreet, @NonNull SkyEditText editTown,
      @NonNull SkyTextView txtCounty, @NonNull SkyTextView txtHouseName,
      @NonNull SkyTextView txtLocality, @NonNull SkyTextView txtPostcode,
      @NonNull SkyTextView txtStreet, @NonNull SkyTextView txtTown,
      @NonNull SkyTextView txtValidationError) {
    this.rootView = rootView;
    this.addressContainer = addressContainer;
    this.btnSelect = btnSelect;
    this.editCounty = editCounty;
    this.editHouseName = editHouseName;
    this.editLocality = editLocality;
    this.editPostcode = editPostcode;
    this.editStreet = editStreet;
    this.editTown = editTown;
    this.txtCounty = txtCounty;
    this.txtHouseName = txtHouseName;
    this.txtLocality = txtLocality;
    this.txtPostcode = txtPostcode;
    this.txtStreet = txtStreet;
    this.txtTown = txtTown;
    this.txtValidationError = txtValidationError;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAddressManualBodyBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated ScrollView carries no container layout parameters and is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAddressManualBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only guides the creation of layout parameters here. Passing false keeps the inflater
    // from attaching, and the addView below attaches instead, which throws if attachToParent is
    // true but parent is null.
    View root = inflater.inflate(R.layout.view_address_manual_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind sees the same root in both cases, so attaching has no effect on which children are
    // found.
    return bind(root);
  }

  @NonNull
  public static ViewAddressManualBodyBinding bind(@NonNull View rootView) {
    // The first missing child view is reported by its resource name.
    int id;
    // Labeled block: any failed lookup jumps past the return to the error path, which is reached
    // only on failure.
    missingId: {
      // Each id is assigned before its lookup so the error path can report it. The six edit fields
      // are checked before any of the seven text views.
      id = R.id.address_container;
      LinearLayout addressContainer = ViewBindings.findChildViewById(rootView, id);
      if (addressContainer == null) {
        break missingId;
      }

      id = R.id.btn_select;
      SkyButton btnSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.edit_county;
      // The generic result is cast to SkyEditText at this assignment. A different view class under
      // edit_county throws ClassCastException rather than reaching the missing-id path.
      SkyEditText editCounty = ViewBindings.findChildViewById(rootView, id);
      if (editCounty == null) {
        break missingId;
      }

      id = R.id.edit_house_name;
      SkyEditText editHouseName = ViewBindings.findChildViewById(rootView, id);
      if (editHouseName == null) {
        break missingId;
      }

      id = R.id.edit_locality;
      SkyEditText editLocality = ViewBindings.findChildViewById(rootView, id);
      if (editLocality == null) {
        break missingId;
      }

      id = R.id.edit_postcode;
      SkyEditText editPostcode = ViewBindings.findChildViewById(rootView, id);
      if (editPostcode == null) {
        break missingId;
      }

      id = R.id.edit_street;
      SkyEditText editStreet = ViewBindings.findChildViewById(rootView, id);
      if (editStreet == null) {
        break missingId;
      }

      id = R.id.edit_town;
      SkyEditText editTown = ViewBindings.findChildViewById(rootView, id);
      if (editTown == null) {
        break missingId;
      }

      id = R.id.txt_county;
      SkyTextView txtCounty = ViewBindings.findChildViewById(rootView, id);
      if (txtCounty == null) {
        break missingId;
      }

      id = R.id.txt_house_name;
      SkyTextView txtHouseName = ViewBindings.findChildViewById(rootView, id);
      if (txtHouseName == null) {
        break missingId;
      }

      id = R.id.txt_locality;
      SkyTextView txtLocality = ViewBindings.findChildViewById(rootView, id);
      if (txtLocality == null) {
        break missingId;
      }

      id = R.id.txt_postcode;
      SkyTextView txtPostcode = ViewBindings.findChildViewById(rootView, id);
      if (txtPostcode == null) {
        break missingId;
      }

      id = R.id.txt_street;
      SkyTextView txtStreet = ViewBindings.findChildViewById(rootView, id);
      if (txtStreet == null) {
        break missingId;
      }

      id = R.id.txt_town;
      SkyTextView txtTown = ViewBindings.findChildViewById(rootView, id);
      if (txtTown == null) {
        break missingId;
      }

      id = R.id.txt_validation_error;
      // This is the last lookup; reaching the return below means all fifteen children were found.
      SkyTextView txtValidationError = ViewBindings.findChildViewById(rootView, id);
      if (txtValidationError == null) {
        break missingId;
      }

      // The root is cast to ScrollView only after every child is found. So with both a wrong root
      // and a missing child, the missing child is reported first.
      return new ViewAddressManualBodyBinding((ScrollView) rootView, addressContainer, btnSelect,
          editCounty, editHouseName, editLocality, editPostcode, editStreet, editTown, txtCounty,
          txtHouseName, txtLocality, txtPostcode, txtStreet, txtTown, txtValidationError);
    }
    // Example: if only txt_town is missing, the thirteen earlier lookups succeed, id stays
    // R.id.txt_town, and the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(218).concat(missingId));
  }
}
