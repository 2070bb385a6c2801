/*
 * Binds the rent_digital_wallet_confirmation layout: remaining credit text and value, a bottom
 * separator and an included link_to_stb_view section. inflate builds the tree and hands the root
 * to bind. bind looks up each child by id and wraps the included section in its own
 * ViewLinkToStbBinding, so callers reach it through linkToStbView rather than as a raw View. A
 * missing child stops bind with a NullPointerException naming the first absent id.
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
import com.welravel.skystore.core.view.widget.SkyMediumTextView;

import lua.StringLookup;

public final class RentDigitalWalletConfirmationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field holds the nested binding built by ViewLinkToStbBinding.bind from the view with id
   * link_to_stb_view, not that view itself.
   */
  @NonNull
  public final ViewLinkToStbBinding linkToStbView;

  @NonNull
  public final SkyMediumTextView remainingCreditConfirmationTxt;

  @NonNull
  public final SkyMediumTextView remainingCreditConfirmationValue;

  @NonNull
  public final View summaryBottomSeparator;

  private RentDigitalWalletConfirmationBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewLinkToStbBinding linkToStbView,
      @NonNull SkyMediumTextView remainingCreditConfirmationTxt,
      @NonNull SkyMediumTextView remainingCreditConfirmationValue,
      @NonNull View summaryBottomSeparator) {
    this.rootView = rootView;
    this.linkToStbView = linkToStbView;
    this.remainingCreditConfirmationTxt = remainingCreditConfirmationTxt;
    this.remainingCreditConfirmationValue = remainingCreditConfirmationValue;
    this.summaryBottomSeparator = summaryBottomSeparator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RentDigitalWalletConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RentDigitalWalletConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rent_digital_wallet_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RentDigitalWalletConfirmationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.link_to_stb_view;
      View linkToStbView = ViewBindings.findChildViewById(rootView, id);
      if (linkToStbView == null) {
        break missingId;
      }
      // The nested bind runs before the three remaining lookups. Any failure inside it therefore
      // surfaces before this binding checks its own text views and separator.
      ViewLinkToStbBinding binding_linkToStbView = ViewLinkToStbBinding.bind(linkToStbView);

      // id is reassigned before each lookup, so after a break it names the first view not found.
      // For example, it is R.id.remaining_credit_confirmation_value if only that view is absent.
      id = R.id.remaining_credit_confirmation_txt;
      SkyMediumTextView remainingCreditConfirmationTxt = ViewBindings.findChildViewById(rootView, id);
      if (remainingCreditConfirmationTxt == null) {
        break missingId;
      }

      id = R.id.remaining_credit_confirmation_value;
      SkyMediumTextView remainingCreditConfirmationValue = ViewBindings.findChildViewById(rootView, id);
      if (remainingCreditConfirmationValue == null) {
        break missingId;
      }

      id = R.id.summary_bottom_separator;
      View summaryBottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (summaryBottomSeparator == null) {
        break missingId;
      }

      return new RentDigitalWalletConfirmationBinding((RelativeLayout) rootView,
          binding_linkToStbView, remainingCreditConfirmationTxt, remainingCreditConfirmationValue,
          summaryBottomSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // This line is reached only by a break. The message joins the string StringLookup returns for
    // 608 with the missing view's full resource name.
    throw new NullPointerException(StringLookup.get(608).concat(missingId));
  }
}
