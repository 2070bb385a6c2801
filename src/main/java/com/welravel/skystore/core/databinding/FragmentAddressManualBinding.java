/*
 * Wraps the fragment_address_manual layout, binding its FrameLayout root and the single spinner
 * prg_manual_address. inflate creates the views and delegates to bind. bind throws a
 * NullPointerException carrying the resource name if no view with the spinner's id is found under
 * the root.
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

public final class FragmentAddressManualBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SkyProgressSpinner prgManualAddress;

  private FragmentAddressManualBinding(@NonNull FrameLayout rootView,
      @NonNull SkyProgressSpinner prgManualAddress) {
    this.rootView = rootView;
    this.prgManualAddress = prgManualAddress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddressManualBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddressManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root; a given parent
    // only contributes layout params.
    View root = inflater.inflate(R.layout.fragment_address_manual, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddressManualBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // With a single lookup, id always equals prg_manual_address whenever the block is exited
      // early.
      id = R.id.prg_manual_address;
      SkyProgressSpinner prgManualAddress = ViewBindings.findChildViewById(rootView, id);
      if (prgManualAddress == null) {
        break missingId;
      }

      // Requires the root to be a FrameLayout; the spinner only has to be found below it by id.
      return new FragmentAddressManualBinding((FrameLayout) rootView, prgManualAddress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception text is the StringLookup value for this key followed by the missing id's
    // resource name.
    throw new NullPointerException(StringLookup.get(1375).concat(missingId));
  }
}
