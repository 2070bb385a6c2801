/*
 * Binds the confirmation_address_box layout, exposing two text views under a RelativeLayout root.
 * inflate builds the tree and passes it to bind. bind finds both children by id in order and
 * returns a binding only when both exist. Otherwise it throws a NullPointerException naming the
 * first missing id.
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
 * View binding class for {@link R.layout#confirmation_address_box}.
 */
@SuppressWarnings("unused")
public final class ConfirmationAddressBoxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SkyTextView confirmationAddressBoxAddress;

  @NonNull
  public final SkyTextView confirmationBoxTitleAddress;

  /**
   * Private, so all instances come through bind, which checks each argument for null first.
   */
  private ConfirmationAddressBoxBinding(@NonNull RelativeLayout rootView,
      @NonNull SkyTextView confirmationAddressBoxAddress,
      @NonNull SkyTextView confirmationBoxTitleAddress) {
    this.rootView = rootView;
    this.confirmationAddressBoxAddress = confirmationAddressBoxAddress;
    this.confirmationBoxTitleAddress = confirmationBoxTitleAddress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmationAddressBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmationAddressBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. If attachToParent is true, the view is added to parent below, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.confirmation_address_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmationAddressBoxBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error below.
    int id;
    // The labeled block lets either failed lookup leave with id still set. For example, if
    // confirmation_address_box_address is found but confirmation_box_title_address is not, id is
    // R.id.confirmation_box_title_address at the error.
    missingId: {
      id = R.id.confirmation_address_box_address;
      // A child with this id that is not a SkyTextView fails with ClassCastException at this
      // assignment, not through the null path.
      SkyTextView confirmationAddressBoxAddress = ViewBindings.findChildViewById(rootView, id);
      if (confirmationAddressBoxAddress == null) {
        break missingId;
      }

      id = R.id.confirmation_box_title_address;
      SkyTextView confirmationBoxTitleAddress = ViewBindings.findChildViewById(rootView, id);
      if (confirmationBoxTitleAddress == null) {
        break missingId;
      }

      // The cast happens last, after both lookups succeed. A non-RelativeLayout root throws
      // ClassCastException.
      return new ConfirmationAddressBoxBinding((RelativeLayout) rootView,
          confirmationAddressBoxAddress, confirmationBoxTitleAddress);
    }
    // Appends the failing id's resource name to a message fetched from StringLookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(1458).concat(missingId));
  }
}
