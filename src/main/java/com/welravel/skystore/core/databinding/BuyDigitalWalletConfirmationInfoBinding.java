/*
 * Binds the buy_digital_wallet_confirmation_info layout: an included link-to-STB section, two
 * medium text views and two separator views under a RelativeLayout root. inflate builds the tree
 * and hands it to bind. bind resolves the children one at a time in a fixed order, and wraps the
 * include in ViewLinkToStbBinding as soon as it is found. The first id that cannot be found stops
 * the lookups and is reported in a NullPointerException. Otherwise every field is set and
 * non-null.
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

/**
 * View binding class for {@link R.layout#buy_digital_wallet_confirmation_info}.
 */
@SuppressWarnings("unused")
public final class BuyDigitalWalletConfirmationInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewLinkToStbBinding linkToStbView;

  @NonNull
  public final SkyMediumTextView remainingCreditConfirmationTxt;

  @NonNull
  public final SkyMediumTextView remainingCreditConfirmationValue;

  @NonNull
  public final View summaryBottomSeparator;

  @NonNull
  public final View summaryTopSeparator;

  /**
   * Private, so instances come only from bind, which passes only views it actually found.
   */
  private BuyDigitalWalletConfirmationInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewLinkToStbBinding linkToStbView,
      @NonNull SkyMediumTextView remainingCreditConfirmationTxt,
      @NonNull SkyMediumTextView remainingCreditConfirmationValue,
      @NonNull View summaryBottomSeparator, @NonNull View summaryTopSeparator) {
    this.rootView = rootView;
    this.linkToStbView = linkToStbView;
    this.remainingCreditConfirmationTxt = remainingCreditConfirmationTxt;
    this.remainingCreditConfirmationValue = remainingCreditConfirmationValue;
    this.summaryBottomSeparator = summaryBottomSeparator;
    this.summaryTopSeparator = summaryTopSeparator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuyDigitalWalletConfirmationInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuyDigitalWalletConfirmationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches below by hand. The parent, if any, only shapes the root's
    // layout parameters.
    View root = inflater.inflate(R.layout.buy_digital_wallet_confirmation_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuyDigitalWalletConfirmationInfoBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.link_to_stb_view;
      View linkToStbView = ViewBindings.findChildViewById(rootView, id);
      if (linkToStbView == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so if it throws, the text and separator
      // children are never checked.
      ViewLinkToStbBinding linkToStbViewIncluded = ViewLinkToStbBinding.bind(linkToStbView);

      // Lookup order decides which error is reported. If both remaining_credit_confirmation_txt
      // and summary_top_separator are absent, only the text id appears in the message, because the
      // break leaves at the first miss.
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

      // Separators are bound as plain View, so any view type with these ids is accepted.
      id = R.id.summary_bottom_separator;
      View summaryBottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (summaryBottomSeparator == null) {
        break missingId;
      }

      id = R.id.summary_top_separator;
      View summaryTopSeparator = ViewBindings.findChildViewById(rootView, id);
      if (summaryTopSeparator == null) {
        break missingId;
      }

      // Assumes the layout's root is a RelativeLayout. Any other root type throws
      // ClassCastException here, after all child lookups have succeeded.
      return new BuyDigitalWalletConfirmationInfoBinding((RelativeLayout) rootView,
          linkToStbViewIncluded, remainingCreditConfirmationTxt,
          remainingCreditConfirmationValue, summaryBottomSeparator, summaryTopSeparator);
    }
    // The resource name of the id that was left set after the break is appended to a message
    // fetched from StringLookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(946).concat(missingId));
  }
}
