/*
 * Binds the item_contract_selection_row layout, a RelativeLayout with a CheckBox and two
 * SkyTextViews, to public fields. The inflate overloads create the views and pass the root to
 * bind, which resolves check_address, txt_contract and txt_contract_info in that order. The
 * binding exists only when all three are present, and any gap ends in a NullPointerException
 * naming the first missing id.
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

public final class ItemContractSelectionRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkAddress;

  @NonNull
  public final SkyTextView txtContract;

  @NonNull
  public final SkyTextView txtContractInfo;

  private ItemContractSelectionRowBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkAddress, @NonNull SkyTextView txtContract,
      @NonNull SkyTextView txtContractInfo) {
    this.rootView = rootView;
    this.checkAddress = checkAddress;
    this.txtContract = txtContract;
    this.txtContractInfo = txtContractInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContractSelectionRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContractSelectionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but not attaching gives the row the parent's layout params.
    // Attaching happens only through the addView below, which fails if parent is null.
    View root = inflater.inflate(R.layout.item_contract_selection_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContractSelectionRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    missingId: {
      id = R.id.check_address;
      // findChildViewById returns null when no view has this id, which sends control to the error
      // path instead of storing a null field.
      CheckBox checkAddress = ViewBindings.findChildViewById(rootView, id);
      if (checkAddress == null) {
        break missingId;
      }

      id = R.id.txt_contract;
      SkyTextView txtContract = ViewBindings.findChildViewById(rootView, id);
      if (txtContract == null) {
        break missingId;
      }

      id = R.id.txt_contract_info;
      SkyTextView txtContractInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtContractInfo == null) {
        break missingId;
      }

      return new ItemContractSelectionRowBinding((RelativeLayout) rootView, checkAddress,
          txtContract, txtContractInfo);
    }
    // For example, if txt_contract is missing, id still holds R.id.txt_contract, and its full
    // resource name is appended to the looked-up message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(696).concat(missingId));
  }
}
