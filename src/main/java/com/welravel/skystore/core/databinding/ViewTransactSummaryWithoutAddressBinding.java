/*
 * Binds view_transact_summary_without_address and exposes three children: an add-address
 * SkyButton, its FrameLayout container and a summary text view. Both inflate overloads inflate the
 * layout and funnel into bind. bind looks up the children in a fixed order and returns a fully
 * populated binding, or throws a NullPointerException naming the first id it could not find.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class ViewTransactSummaryWithoutAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SkyButton addAddressButton;

  /**
   * Typed as FrameLayout, so the view with add_address_container in the layout must be a
   * FrameLayout or a subclass of it.
   */
  @NonNull
  public final FrameLayout addAddressContainer;

  @NonNull
  public final SkyTextView summaryNoAddressText;

  private ViewTransactSummaryWithoutAddressBinding(@NonNull LinearLayout rootView,
      @NonNull SkyButton addAddressButton, @NonNull FrameLayout addAddressContainer,
      @NonNull SkyTextView summaryNoAddressText) {
    this.rootView = rootView;
    this.addAddressButton = addAddressButton;
    this.addAddressContainer = addAddressContainer;
    this.summaryNoAddressText = summaryNoAddressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTransactSummaryWithoutAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTransactSummaryWithoutAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the view is attached through addView, which requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_transact_summary_without_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTransactSummaryWithoutAddressBinding bind(@NonNull View rootView) {
    // On a missing child view, break out and report its resource name.
    int id;
    // Each block sets id before its lookup, so a break carries the failing id out of the label. If
    // add_address_button and add_address_container resolve but summary_no_address_text is missing,
    // the message names summary_no_address_text.
    missingId: {
      id = R.id.add_address_button;
      SkyButton addAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (addAddressButton == null) {
        break missingId;
      }

      id = R.id.add_address_container;
      FrameLayout addAddressContainer = ViewBindings.findChildViewById(rootView, id);
      if (addAddressContainer == null) {
        break missingId;
      }

      id = R.id.summary_no_address_text;
      SkyTextView summaryNoAddressText = ViewBindings.findChildViewById(rootView, id);
      if (summaryNoAddressText == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException for any other root
      // type.
      return new ViewTransactSummaryWithoutAddressBinding((LinearLayout) rootView, addAddressButton,
          addAddressContainer, summaryNoAddressText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(892).concat(missingId));
  }
}
