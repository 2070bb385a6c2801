/*
 * Binds view_address_header into an existing container. inflate adds the layout's content straight
 * into parent and then binds against parent itself, so getRoot returns that parent rather than a
 * view of the layout. bind needs both title views and otherwise throws, naming the first missing
 * one.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyTextView;

import java.util.Objects;

import lua.StringLookup;

public final class ViewAddressHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SkyTextView txtHeaderSummary;

  @NonNull
  public final SkyTextView txtTitle;

  private ViewAddressHeaderBinding(@NonNull View rootView,
      @NonNull SkyTextView txtHeaderSummary, @NonNull SkyTextView txtTitle) {
    this.rootView = rootView;
    this.txtHeaderSummary = txtHeaderSummary;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAddressHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout is inflated into it and it becomes the binding's root.
    // A null parent throws NullPointerException with the message parent.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_address_header, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewAddressHeaderBinding bind(@NonNull View rootView) {
    // The first missing child view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.txt_header_summary;
      SkyTextView txtHeaderSummary = ViewBindings.findChildViewById(rootView, id);
      if (txtHeaderSummary == null) {
        break missingId;
      }

      id = R.id.txt_title;
      SkyTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // rootView is stored uncast, as a plain View, because the root is whatever container the
      // caller passed in.
      return new ViewAddressHeaderBinding(rootView, txtHeaderSummary, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(1947).concat(missingId));
  }
}
