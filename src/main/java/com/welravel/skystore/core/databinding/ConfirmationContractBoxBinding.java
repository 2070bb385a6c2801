/*
 * Binds the confirmation_contract_box layout, exposing four text views under a RelativeLayout
 * root. inflate builds the tree and hands it to bind. bind resolves the four children in declared
 * order, builds the binding only when every lookup succeeds, and otherwise throws a
 * NullPointerException naming the first absent id. Every field of a returned binding is therefore
 * non-null.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

/**
 * View binding class for {@link R.layout#confirmation_contract_box}.
 */
@SuppressWarnings("unused")
public final class ConfirmationContractBoxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SkyTextView confirmationContractBoxAddress;

  @NonNull
  public final SkyTextView confirmationContractBoxChangeContract;

  @NonNull
  public final SkyTextView confirmationContractBoxContract;

  @NonNull
  public final SkyTextView confirmationContractBoxTitle;

  /**
   * Private. The argument order here matches the order of the lookups in bind, and each argument
   * has already been null-checked there.
   */
  private ConfirmationContractBoxBinding(@NonNull RelativeLayout rootView,
      @NonNull SkyTextView confirmationContractBoxAddress,
      @NonNull SkyTextView confirmationContractBoxChangeContract,
      @NonNull SkyTextView confirmationContractBoxContract,
      @NonNull SkyTextView confirmationContractBoxTitle) {
    this.rootView = rootView;
    this.confirmationContractBoxAddress = confirmationContractBoxAddress;
    this.confirmationContractBoxChangeContract = confirmationContractBoxChangeContract;
    this.confirmationContractBoxContract = confirmationContractBoxContract;
    this.confirmationContractBoxTitle = confirmationContractBoxTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmationContractBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmationContractBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. Attaching happens afterwards and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.confirmation_contract_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmationContractBoxBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error below.
    int id;
    // Each lookup sets id first, so a break always reports the lookup that failed. Later children
    // are not checked once one is missing.
    missingId: {
      id = R.id.confirmation_contract_box_address;
      SkyTextView confirmationContractBoxAddress = ViewBindings.findChildViewById(rootView, id);
      if (confirmationContractBoxAddress == null) {
        break missingId;
      }

      // For example, if confirmation_contract_box_address is present but this child is missing,
      // the break leaves id at R.id.confirmation_contract_box_change_contract. The contract and
      // title lookups are skipped, so their absence would not be reported.
      id = R.id.confirmation_contract_box_change_contract;
      SkyTextView confirmationContractBoxChangeContract = ViewBindings.findChildViewById(rootView, id);
      if (confirmationContractBoxChangeContract == null) {
        break missingId;
      }

      id = R.id.confirmation_contract_box_contract;
      SkyTextView confirmationContractBoxContract = ViewBindings.findChildViewById(rootView, id);
      if (confirmationContractBoxContract == null) {
        break missingId;
      }

      id = R.id.confirmation_contract_box_title;
      SkyTextView confirmationContractBoxTitle = ViewBindings.findChildViewById(rootView, id);
      if (confirmationContractBoxTitle == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout happens only after all four lookups pass. Any other
      // root type throws ClassCastException here.
      return new ConfirmationContractBoxBinding((RelativeLayout) rootView,
          confirmationContractBoxAddress, confirmationContractBoxChangeContract,
          confirmationContractBoxContract, confirmationContractBoxTitle);
    }
    // getResourceName turns the numeric id into its resource name. That name is appended to a
    // message fetched from StringLookup, so the exception identifies the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(2039).concat(missingId));
  }
}
