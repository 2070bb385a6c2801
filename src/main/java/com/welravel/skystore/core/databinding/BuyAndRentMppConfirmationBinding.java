/*
 * Binds the buy_and_rent_mpp_confirmation layout, whose one named child is an included layout
 * wrapped in its own ViewLinkToStbBinding. inflate creates the tree and passes it to bind. bind
 * finds the include's root by id, lets ViewLinkToStbBinding.bind resolve that layout's children,
 * and casts the root to RelativeLayout.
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

import lua.StringLookup;

/**
 * View binding class for {@link R.layout#buy_and_rent_mpp_confirmation}.
 */
@SuppressWarnings("unused")
public final class BuyAndRentMppConfirmationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding rather than a plain View, so the included layout's children are reached
   * through its fields.
   */
  @NonNull
  public final ViewLinkToStbBinding linkToStbView;

  private BuyAndRentMppConfirmationBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewLinkToStbBinding linkToStbView) {
    this.rootView = rootView;
    this.linkToStbView = linkToStbView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuyAndRentMppConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuyAndRentMppConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters. Attaching happens afterwards, and
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.buy_and_rent_mpp_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuyAndRentMppConfirmationBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.link_to_stb_view;
      View linkToStbView = ViewBindings.findChildViewById(rootView, id);
      if (linkToStbView == null) {
        break missingId;
      }
      // Only a missing include root breaks to the error below. Whatever ViewLinkToStbBinding.bind
      // throws is not caught here and leaves this method as is.
      ViewLinkToStbBinding linkToStbViewIncluded = ViewLinkToStbBinding.bind(linkToStbView);

      return new BuyAndRentMppConfirmationBinding((RelativeLayout) rootView,
          linkToStbViewIncluded);
    }
    // Here id can only be R.id.link_to_stb_view, the single id this method checks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(1570).concat(missingId));
  }
}
