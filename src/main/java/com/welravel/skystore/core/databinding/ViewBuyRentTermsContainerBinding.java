/*
 * Binds the view_buy_rent_terms_container layout to typed fields: a RelativeLayout root and three
 * SkyTextView children, txt_buy_terms, txt_buy_terms_link and txt_rent_terms. Both inflate
 * overloads lead into bind, which looks the children up by id beneath the given root.
 * ViewExpandingSynopsisBinding also calls bind on its nested view with id view_buy_rent_terms, so
 * this class serves both standalone inflation and the nested section.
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

public final class ViewBuyRentTermsContainerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SkyTextView txtBuyTerms;

  @NonNull
  public final SkyTextView txtBuyTermsLink;

  @NonNull
  public final SkyTextView txtRentTerms;

  private ViewBuyRentTermsContainerBinding(@NonNull RelativeLayout rootView,
      @NonNull SkyTextView txtBuyTerms, @NonNull SkyTextView txtBuyTermsLink,
      @NonNull SkyTextView txtRentTerms) {
    this.rootView = rootView;
    this.txtBuyTerms = txtBuyTerms;
    this.txtBuyTermsLink = txtBuyTermsLink;
    this.txtRentTerms = txtRentTerms;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBuyRentTermsContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the returned root has no parent and gets no
    // layout params built from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBuyRentTermsContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the inflater build the root's layout params from
    // parent without adding it. Whether the root is added is then decided by attachToParent alone.
    View root = inflater.inflate(R.layout.view_buy_rent_terms_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBuyRentTermsContainerBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    // The labelled block lets each null lookup jump to the error path with id still holding the id
    // that failed. For example, a missing txt_buy_terms_link exits with id =
    // R.id.txt_buy_terms_link, and txt_rent_terms is not looked up.
    missingId: {
      id = R.id.txt_buy_terms;
      SkyTextView txtBuyTerms = ViewBindings.findChildViewById(rootView, id);
      if (txtBuyTerms == null) {
        break missingId;
      }

      id = R.id.txt_buy_terms_link;
      SkyTextView txtBuyTermsLink = ViewBindings.findChildViewById(rootView, id);
      if (txtBuyTermsLink == null) {
        break missingId;
      }

      id = R.id.txt_rent_terms;
      SkyTextView txtRentTerms = ViewBindings.findChildViewById(rootView, id);
      if (txtRentTerms == null) {
        break missingId;
      }

      // Reaching here means all three lookups succeeded; the root is cast to RelativeLayout to
      // match the declared root field type.
      return new ViewBuyRentTermsContainerBinding((RelativeLayout) rootView, txtBuyTerms, txtBuyTermsLink, txtRentTerms);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(1468).concat(missingId));
  }
}
