/*
 * Binds view_transact_checkout_dvd_container and exposes three SkyTextView children as fields:
 * btnEditDeliveryAddress, the delivery-details confirmation text and the selected-address text.
 * inflate creates the layout and passes its root to bind. bind resolves the three ids in order and
 * returns a binding only when all are present. Otherwise it throws, naming the first missing view.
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
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class ViewTransactCheckoutDvdContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as SkyTextView despite its btn prefix, so any click handling goes through the ordinary
   * View listener methods rather than a button class.
   */
  @NonNull
  public final SkyTextView btnEditDeliveryAddress;

  @NonNull
  public final SkyTextView txtConfirmationInfoDeliveryDetails;

  @NonNull
  public final SkyTextView txtSelectedAddress;

  private ViewTransactCheckoutDvdContainerBinding(@NonNull LinearLayout rootView,
      @NonNull SkyTextView btnEditDeliveryAddress,
      @NonNull SkyTextView txtConfirmationInfoDeliveryDetails,
      @NonNull SkyTextView txtSelectedAddress) {
    this.rootView = rootView;
    this.btnEditDeliveryAddress = btnEditDeliveryAddress;
    this.txtConfirmationInfoDeliveryDetails = txtConfirmationInfoDeliveryDetails;
    this.txtSelectedAddress = txtSelectedAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTransactCheckoutDvdContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTransactCheckoutDvdContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root receives matching layout params. addView attaches it
    // separately, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_transact_checkout_dvd_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTransactCheckoutDvdContainerBinding bind(@NonNull View rootView) {
    // On a missing child view, break out and report its resource name.
    int id;
    // id is reassigned before every lookup, so after a break it holds the first id that failed. If
    // btn_edit_delivery_address resolves but txt_confirmation_info_delivery_details does not, that
    // second id is reported and txt_selected_address is not searched.
    missingId: {
      id = R.id.btn_edit_delivery_address;
      SkyTextView btnEditDeliveryAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnEditDeliveryAddress == null) {
        break missingId;
      }

      id = R.id.txt_confirmation_info_delivery_details;
      SkyTextView txtConfirmationInfoDeliveryDetails = ViewBindings.findChildViewById(rootView, id);
      if (txtConfirmationInfoDeliveryDetails == null) {
        break missingId;
      }

      id = R.id.txt_selected_address;
      SkyTextView txtSelectedAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtSelectedAddress == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new ViewTransactCheckoutDvdContainerBinding((LinearLayout) rootView,
          btnEditDeliveryAddress, txtConfirmationInfoDeliveryDetails, txtSelectedAddress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(68).concat(missingId));
  }
}
