/*
 * Wraps the fragment_address_postcode layout: a FrameLayout root and one SkyProgressSpinner found
 * by the prg_postcode id. inflate builds the tree and passes the root to bind. bind either returns
 * a binding holding both views or throws a NullPointerException naming prg_postcode.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;

import lua.StringLookup;

public final class FragmentAddressPostcodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SkyProgressSpinner prgPostcode;

  private FragmentAddressPostcodeBinding(@NonNull FrameLayout rootView,
      @NonNull SkyProgressSpinner prgPostcode) {
    this.rootView = rootView;
    this.prgPostcode = prgPostcode;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddressPostcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, leaving layout params unset until the caller adds
    // the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddressPostcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps root as the inflated layout itself; attaching, when requested, happens
    // on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_address_postcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddressPostcodeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.prg_postcode;
      // Returns null rather than throwing when no view beneath the root carries this id; the check
      // below turns that into the exception.
      SkyProgressSpinner prgPostcode = ViewBindings.findChildViewById(rootView, id);
      if (prgPostcode == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw ClassCastException.
      return new FragmentAddressPostcodeBinding((FrameLayout) rootView, prgPostcode);
    }
    // Builds the error from the failing id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(1917).concat(missingId));
  }
}
