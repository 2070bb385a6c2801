/*
 * Binds the address_address_insertion_screen layout, a LinearLayout root whose only bound child is
 * an included toolbar. inflate creates the tree detached, adds it to the parent when asked, and
 * calls bind. bind finds the toolbar_include view, wraps it in a ToolbarBinding, and throws a
 * NullPointerException naming toolbar_include if it is absent.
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

import lua.StringLookup;

public final class AddressAddressInsertionScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarBinding toolbarInclude;

  private AddressAddressInsertionScreenBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarBinding toolbarInclude) {
    this.rootView = rootView;
    this.toolbarInclude = toolbarInclude;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressAddressInsertionScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressAddressInsertionScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.address_address_insertion_screen, parent, false);
    // attachToParent true with a null parent fails here with a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressAddressInsertionScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar_include;
      // Found as a plain View first, so its absence is reported against toolbar_include before
      // ToolbarBinding.bind inspects its children.
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarInclude = ToolbarBinding.bind(toolbarInclude);

      // The cast assumes a LinearLayout root; another root type throws ClassCastException instead
      // of the missing-id error.
      return new AddressAddressInsertionScreenBinding((LinearLayout) rootView,
          binding_toolbarInclude);
    }
    // The only id that can be reported is toolbar_include, since it is the sole lookup that breaks
    // out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(276).concat(missingId));
  }
}
