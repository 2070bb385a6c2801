/*
 * Gives typed access to the views of the address search layout: a postcode progress spinner, a
 * title and an included toolbar. An instance comes from inflate, which creates the layout and
 * passes it to bind, or from bind on a view that is already inflated. bind checks every required
 * child and throws an exception that names the first one it cannot find.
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
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class AddressAddressSearchScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SkyProgressSpinner prgPostcode;

  @NonNull
  public final ToolbarBinding toolbarInclude;

  @NonNull
  public final SkyTextView txtTitle;

  /**
   * The constructor is private, so an instance only exists once bind has found every required
   * view.
   */
  private AddressAddressSearchScreenBinding(@NonNull LinearLayout rootView,
      @NonNull SkyProgressSpinner prgPostcode, @NonNull ToolbarBinding toolbarInclude,
      @NonNull SkyTextView txtTitle) {
    this.rootView = rootView;
    this.prgPostcode = prgPostcode;
    this.toolbarInclude = toolbarInclude;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressAddressSearchScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressAddressSearchScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // Attaching happens below and only when asked for, so when attachToParent is true the parent
    // must be supplied.
    View root = inflater.inflate(R.layout.address_address_search_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressAddressSearchScreenBinding bind(@NonNull View rootView) {
    // A missing required view leaves its id in 'id' for the error message below.
    int id;
    // Each required lookup sets id first and breaks out of this block when the view is absent. The
    // code after the block therefore runs only on failure, and id still names the view that was
    // missing.
    missingId: {
      id = R.id.prg_postcode;
      SkyProgressSpinner prgPostcode = ViewBindings.findChildViewById(rootView, id);
      if (prgPostcode == null) {
        break missingId;
      }

      id = R.id.toolbar_include;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // The included toolbar gets its own nested binding, built from the root view of the include.
      ToolbarBinding binding_toolbarInclude = ToolbarBinding.bind(toolbarInclude);

      id = R.id.txt_title;
      SkyTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new AddressAddressSearchScreenBinding((LinearLayout) rootView, prgPostcode,
          binding_toolbarInclude, txtTitle);
    }
    // Converts the numeric id to its resource name and appends it to the looked-up message, so the
    // exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(1897)
        .concat(missingId));
  }
}
