/*
 * Binds fragment_pin_management, a FrameLayout root with two text views used as change-PIN
 * buttons, a payment-PIN switch group, a progress spinner and a scroll container, to typed fields.
 * inflate builds the tree and hands it to bind. bind looks up all five views in a fixed order and
 * either returns a binding with each one non-null or throws naming the first id it could not find.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;
import com.welravel.skystore.core.view.widget.SkySwitchGroup;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class FragmentPinManagementBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SkyTextView btnChangeAdultPin;

  @NonNull
  public final SkyTextView btnChangeTransactPin;

  @NonNull
  public final ScrollView container;

  @NonNull
  public final SkyProgressSpinner prgPinManagement;

  @NonNull
  public final SkySwitchGroup switchPaymentPin;

  /**
   * Private, so a binding exists only when bind has found every view.
   */
  private FragmentPinManagementBinding(@NonNull FrameLayout rootView,
      @NonNull SkyTextView btnChangeAdultPin, @NonNull SkyTextView btnChangeTransactPin,
      @NonNull ScrollView container, @NonNull SkyProgressSpinner prgPinManagement,
      @NonNull SkySwitchGroup switchPaymentPin) {
    this.rootView = rootView;
    this.btnChangeAdultPin = btnChangeAdultPin;
    this.btnChangeTransactPin = btnChangeTransactPin;
    this.container = container;
    this.prgPinManagement = prgPinManagement;
    this.switchPaymentPin = switchPaymentPin;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPinManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPinManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the root is added below instead, which
    // requires a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.fragment_pin_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPinManagementBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in declaration order, and id is reassigned before each one; e.g. if the
      // transact-PIN button and the switch are both absent, the error names
      // btn_change_transact_pin.
      id = R.id.btn_change_adult_pin;
      SkyTextView btnChangeAdultPin = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeAdultPin == null) {
        break missingId;
      }

      id = R.id.btn_change_transact_pin;
      SkyTextView btnChangeTransactPin = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeTransactPin == null) {
        break missingId;
      }

      // Here container is a child ScrollView found by id, not the root, so a layout without it
      // fails at this step.
      id = R.id.container;
      ScrollView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.prg_pin_management;
      SkyProgressSpinner prgPinManagement = ViewBindings.findChildViewById(rootView, id);
      if (prgPinManagement == null) {
        break missingId;
      }

      id = R.id.switch_payment_pin;
      SkySwitchGroup switchPaymentPin = ViewBindings.findChildViewById(rootView, id);
      if (switchPaymentPin == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast; otherwise ClassCastException is thrown
      // instead of the missing-view error.
      return new FragmentPinManagementBinding((FrameLayout) rootView, btnChangeAdultPin,
          btnChangeTransactPin, container, prgPinManagement, switchPaymentPin);
    }
    // Only a break reaches here; the looked-up prefix plus the resource name of the id that failed
    // forms the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(2296).concat(missingId));
  }
}
