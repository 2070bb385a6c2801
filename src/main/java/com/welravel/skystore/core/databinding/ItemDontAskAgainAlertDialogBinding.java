/*
 * Binds the item_dont_ask_again_alert_dialog layout, a LinearLayout containing a SkyCheckBox and
 * its SkyTextView label, to typed fields. The inflate overloads build the views and pass them to
 * bind, which resolves the checkbox first and the label second. It returns the binding only when
 * both exist, and getRoot returns the LinearLayout.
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
import com.welravel.skystore.core.view.widget.SkyCheckBox;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class ItemDontAskAgainAlertDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SkyCheckBox dontAskCheckbox;

  @NonNull
  public final SkyTextView txtDontAskCheckbox;

  private ItemDontAskAgainAlertDialogBinding(@NonNull LinearLayout rootView,
      @NonNull SkyCheckBox dontAskCheckbox, @NonNull SkyTextView txtDontAskCheckbox) {
    this.rootView = rootView;
    this.dontAskCheckbox = dontAskCheckbox;
    this.txtDontAskCheckbox = txtDontAskCheckbox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDontAskAgainAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDontAskAgainAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params, but the view is added only below, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_dont_ask_again_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDontAskAgainAlertDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    missingId: {
      id = R.id.dont_ask_checkbox;
      SkyCheckBox dontAskCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (dontAskCheckbox == null) {
        break missingId;
      }

      id = R.id.txt_dont_ask_checkbox;
      SkyTextView txtDontAskCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (txtDontAskCheckbox == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a LinearLayout; anything else throws
      // ClassCastException.
      return new ItemDontAskAgainAlertDialogBinding((LinearLayout) rootView, dontAskCheckbox,
          txtDontAskCheckbox);
    }
    // If both children were absent, only dont_ask_checkbox is reported, because the checkbox
    // lookup breaks out before the label is tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(958).concat(missingId));
  }
}
