/*
 * Gives typed access to the views of the address selection layout, whose root is a RelativeLayout:
 * an address list, three buttons, a title and an included toolbar. inflate creates the layout and
 * hands it to bind. bind looks up the children in a fixed order; three of them are optional and
 * the rest are required. When a required view is missing, binding stops at that view and throws an
 * exception that names its resource, so views later in the order are never checked.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class AddressAddressSelectionScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final SkyTextView btnAddAddress;

  @NonNull
  public final SkyTextView btnManualAddress;

  @NonNull
  public final SkyButton btnSelect;

  @NonNull
  public final ListView listAddress;

  /**
   * This is null when the bound layout has no view with this id. bind does not treat its absence
   * as an error.
   */
  @Nullable
  public final LinearLayout listAndSeparatorComponent;

  /**
   * Optional like the field above, so it may be null after a successful bind.
   */
  @Nullable
  public final RelativeLayout listContainer;

  @NonNull
  public final ToolbarBinding toolbarInclude;

  /**
   * Optional; this is a plain View because bind only needs to find it, not use any subtype.
   */
  @Nullable
  public final View topSeparator;

  @NonNull
  public final SkyTextView txtTitle;

  /**
   * The constructor is private, so the non-null fields are only ever filled from a bind that found
   * them all.
   */
  private AddressAddressSelectionScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomLayout, @NonNull SkyTextView btnAddAddress,
      @NonNull SkyTextView btnManualAddress, @NonNull SkyButton btnSelect,
      @NonNull ListView listAddress, @Nullable LinearLayout listAndSeparatorComponent,
      @Nullable RelativeLayout listContainer, @NonNull ToolbarBinding toolbarInclude,
      @Nullable View topSeparator, @NonNull SkyTextView txtTitle) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.btnAddAddress = btnAddAddress;
    this.btnManualAddress = btnManualAddress;
    this.btnSelect = btnSelect;
    this.listAddress = listAddress;
    this.listAndSeparatorComponent = listAndSeparatorComponent;
    this.listContainer = listContainer;
    this.toolbarInclude = toolbarInclude;
    this.topSeparator = topSeparator;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressAddressSelectionScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressAddressSelectionScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind runs on the new root. Attaching happens afterwards
    // only when attachToParent is true, and in that case parent must not be null.
    View root = inflater.inflate(R.layout.address_address_selection_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressAddressSelectionScreenBinding bind(@NonNull View rootView) {
    // A missing required view leaves its id in 'id' for the error message below.
    int id;
    // Required lookups store their id before searching, and breaking out of this block skips
    // straight to the exception. A return from inside the block is the only way to succeed.
    missingId: {
      id = R.id.bottom_layout;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btn_add_address;
      SkyTextView btnAddAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnAddAddress == null) {
        break missingId;
      }

      id = R.id.btn_manual_address;
      SkyTextView btnManualAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnManualAddress == null) {
        break missingId;
      }

      id = R.id.btn_select;
      SkyButton btnSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.list_address;
      ListView listAddress = ViewBindings.findChildViewById(rootView, id);
      if (listAddress == null) {
        break missingId;
      }

      // Optional views are looked up without touching id. A null result is kept as it is, and id
      // still holds the last required view that was checked.
      LinearLayout listAndSeparatorComponent = ViewBindings.findChildViewById(rootView,
          R.id.list_and_separator_component);

      RelativeLayout listContainer = ViewBindings.findChildViewById(rootView,
          R.id.list_container);

      id = R.id.toolbar_include;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // The toolbar include is bound by ToolbarBinding, which runs its own required-view checks on
      // the included root.
      ToolbarBinding binding_toolbarInclude = ToolbarBinding.bind(toolbarInclude);

      View topSeparator = ViewBindings.findChildViewById(rootView, R.id.top_separator);

      id = R.id.txt_title;
      SkyTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, and throws ClassCastException
      // otherwise.
      return new AddressAddressSelectionScreenBinding((RelativeLayout) rootView, bottomLayout,
          btnAddAddress, btnManualAddress, btnSelect, listAddress, listAndSeparatorComponent,
          listContainer, binding_toolbarInclude, topSeparator, txtTitle);
    }
    // Reached only from a break. For example, if btn_select is absent, id holds R.id.btn_select
    // and the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(1391)
        .concat(missingId));
  }
}
