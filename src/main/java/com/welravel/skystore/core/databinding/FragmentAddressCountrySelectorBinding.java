/*
 * Binds the fragment_address_country_selector layout, whose LinearLayout root holds two SkyButtons
 * exposed as btnAddressRoi and btnAddressUk. bind finds both by id, btn_address_roi first. It
 * throws a NullPointerException naming whichever is missing first; otherwise it wraps them with
 * the root in a new binding.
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

import lua.StringLookup;

public final class FragmentAddressCountrySelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SkyButton btnAddressRoi;

  @NonNull
  public final SkyButton btnAddressUk;

  private FragmentAddressCountrySelectorBinding(@NonNull LinearLayout rootView,
      @NonNull SkyButton btnAddressRoi, @NonNull SkyButton btnAddressUk) {
    this.rootView = rootView;
    this.btnAddressRoi = btnAddressRoi;
    this.btnAddressUk = btnAddressUk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddressCountrySelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddressCountrySelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_address_country_selector, parent, false);
    // Attaching here rather than inside inflate keeps root as the layout's own root; parent must
    // not be null when this branch runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddressCountrySelectorBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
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

      // The layout root must be a LinearLayout for this cast to succeed.
      return new FragmentAddressCountrySelectorBinding((LinearLayout) rootView, btnAddressRoi,
          btnAddressUk);
    }
    // Resolves the failing int id to its resource name so the exception says which view was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(679).concat(missingId));
  }
}
