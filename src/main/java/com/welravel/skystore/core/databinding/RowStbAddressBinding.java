/*
 * Binds the row_stb_address layout, a LinearLayout row whose only bound child is the check_address
 * check box. inflate creates the row, and bind wraps it once that check box is found.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;

import lua.StringLookup;

public final class RowStbAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkAddress;

  private RowStbAddressBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkAddress) {
    this.rootView = rootView;
    this.checkAddress = checkAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowStbAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowStbAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. With attachToParent true the row is added
    // by addView below, so parent must then be non-null.
    View root = inflater.inflate(R.layout.row_stb_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowStbAddressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There is a single lookup, so any failure here reports check_address in the exception
      // thrown below.
      id = R.id.check_address;
      CheckBox checkAddress = ViewBindings.findChildViewById(rootView, id);
      if (checkAddress == null) {
        break missingId;
      }

      return new RowStbAddressBinding((LinearLayout) rootView, checkAddress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the string StringLookup returns for 738, followed by the resource name of
    // check_address.
    throw new NullPointerException(StringLookup.get(738).concat(missingId));
  }
}
