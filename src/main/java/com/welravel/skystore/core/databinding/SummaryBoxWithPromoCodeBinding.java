/*
 * Wraps the summary_box_with_promo_code layout in a holder with one typed field per named child,
 * plus a nested binding for the promo_code view. The inflate methods inflate the layout and pass
 * its root to bind, and bind can also take a view inflated elsewhere. bind looks the children up
 * in a fixed order and throws on the first one absent, so every view field of a returned binding
 * is non-null. Its fields match SummaryBoxWithoutPromoCodeBinding apart from promoCode.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyMediumTextView;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class SummaryBoxWithPromoCodeBinding implements ViewBinding {
  /**
   * Same object as the view given to bind, cast to RelativeLayout only after every child lookup
   * has succeeded.
   */
  private final RelativeLayout rootView;

  public final RelativeLayout digitalWalletPayment;

  public final RelativeLayout mainContainer;

  /**
   * Holds a binding built from the promo_code view rather than the view itself, so callers reach
   * that view through PromoCodeViewBinding.
   */
  public final PromoCodeViewBinding promoCode;

  public final SkyTextView summaryBoxDefinition;

  public final SkyTextView summaryBoxDigitalOfferInfo;

  public final SkyTextView summaryBoxDigitalOfferPrice;

  public final SkyTextView summaryBoxMovieTitle;

  public final SkyTextView summaryBoxPrice;

  public final SkyTextView summaryBoxPriceGuaranteeLink;

  public final SkyTextView summaryBoxRentInfo;

  public final SkyMediumTextView summaryBoxTotalPrice;

  public final SkyMediumTextView summaryBoxTotalToPay;

  public final View summaryTopSeparator;

  /**
   * Private so instances come only from bind, which has already checked each view argument for
   * null.
   */
  private SummaryBoxWithPromoCodeBinding(RelativeLayout rootView,
      RelativeLayout digitalWalletPayment, RelativeLayout mainContainer, PromoCodeViewBinding promoCode,
      SkyTextView summaryBoxDefinition, SkyTextView summaryBoxDigitalOfferInfo,
      SkyTextView summaryBoxDigitalOfferPrice, SkyTextView summaryBoxMovieTitle,
      SkyTextView summaryBoxPrice, SkyTextView summaryBoxPriceGuaranteeLink,
      SkyTextView summaryBoxRentInfo, SkyMediumTextView summaryBoxTotalPrice,
      SkyMediumTextView summaryBoxTotalToPay, View summaryTopSeparator) {
    this.rootView = rootView;
    this.digitalWalletPayment = digitalWalletPayment;
    this.mainContainer = mainContainer;
    this.promoCode = promoCode;
    this.summaryBoxDefinition = summaryBoxDefinition;
    this.summaryBoxDigitalOfferInfo = summaryBoxDigitalOfferInfo;
    this.summaryBoxDigitalOfferPrice = summaryBoxDigitalOfferPrice;
    this.summaryBoxMovieTitle = summaryBoxMovieTitle;
    this.summaryBoxPrice = summaryBoxPrice;
    this.summaryBoxPriceGuaranteeLink = summaryBoxPriceGuaranteeLink;
    this.summaryBoxRentInfo = summaryBoxRentInfo;
    this.summaryBoxTotalPrice = summaryBoxTotalPrice;
    this.summaryBoxTotalToPay = summaryBoxTotalToPay;
    this.summaryTopSeparator = summaryTopSeparator;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, giving a root that is not attached anywhere and gets no
   * parent-derived layout params.
   */
  public static SummaryBoxWithPromoCodeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so parent only supplies layout params, then adds the root
   * itself when attachToParent is true, in which case parent must be non-null.
   */
  public static SummaryBoxWithPromoCodeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.summary_box_with_promo_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SummaryBoxWithPromoCodeBinding bind(View rootView) {
    // Breaks out to the error below on the first missing child view.
    int id;
    missingId: {
      // id is reassigned before each lookup so that after a break it names exactly the child that
      // failed; for example, if summary_box_price is absent, the six lookups before it succeed,
      // the break leaves id at R.id.summary_box_price, and the message ends with that resource
      // name.
      id = R.id.digital_wallet_payment;
      // findChildViewById is generic, so the declared type fixes the view class with no cast
      // written; a child of another class would fail with ClassCastException at this assignment.
      RelativeLayout digitalWalletPayment = ViewBindings.findChildViewById(rootView, id);
      if (digitalWalletPayment == null) {
        break missingId;
      }

      id = R.id.main_container;
      RelativeLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.promo_code;
      View promoCode = ViewBindings.findChildViewById(rootView, id);
      if (promoCode == null) {
        break missingId;
      }
      // The nested bind runs as soon as promo_code is found, before the later lookups, and acts on
      // the included view rather than on rootView.
      PromoCodeViewBinding binding_promoCode = PromoCodeViewBinding.bind(promoCode);

      id = R.id.summary_box_definition;
      SkyTextView summaryBoxDefinition = ViewBindings.findChildViewById(rootView, id);
      if (summaryBoxDefinition == null) {
        break missingId;
      }

      id = R.id.summary_box_digital_offer_info;
      SkyTextView summaryBoxDigitalOfferInfo = ViewBindings.findChildViewById(rootView, id);
      if (summaryBoxDigitalOfferInfo == null) {
        break missingId;
      }

      id = R.id.summary_box_digital_offer_price;
      SkyTextView summaryBoxDigitalOfferPrice = ViewBindings.findChildViewById(rootView, id);
      if (summaryBoxDigitalOfferPrice == null) {
        break missingId;
      }

      id = R.id.summary_box_movie_title;
      SkyTextView summaryBoxMovieTitle = ViewBindings.findChildViewById(rootView, id);
      if (summaryBoxMovieTitle == null) {
        break missingId;
      }

      id = R.id.summary_box_price;
      SkyTextView summaryBoxPrice = ViewBindings.findChildViewById(rootView, id);
      if (summaryBoxPrice == null) {
        break missingId;
      }

      id = R.id.summary_box_price_guarantee_link;
      SkyTextView summaryBoxPriceGuaranteeLink = ViewBindings.findChildViewById(rootView, id);
      if (summaryBoxPriceGuaranteeLink == null) {
        break missingId;
      }

      id = R.id.summary_box_rent_info;
      SkyTextView summaryBoxRentInfo = ViewBindings.findChildViewById(rootView, id);
      if (summaryBoxRentInfo == null) {
        break missingId;
      }

      id = R.id.summary_box_total_price;
      SkyMediumTextView summaryBoxTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (summaryBoxTotalPrice == null) {
        break missingId;
      }

      id = R.id.summary_box_total_to_pay;
      SkyMediumTextView summaryBoxTotalToPay = ViewBindings.findChildViewById(rootView, id);
      if (summaryBoxTotalToPay == null) {
        break missingId;
      }

      id = R.id.summary_top_separator;
      View summaryTopSeparator = ViewBindings.findChildViewById(rootView, id);
      if (summaryTopSeparator == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only here, so a root of another type with a missing child
      // hits the null-pointer error first, and otherwise throws ClassCastException.
      return new SummaryBoxWithPromoCodeBinding((RelativeLayout) rootView, digitalWalletPayment,
          mainContainer, binding_promoCode, summaryBoxDefinition, summaryBoxDigitalOfferInfo,
          summaryBoxDigitalOfferPrice, summaryBoxMovieTitle, summaryBoxPrice,
          summaryBoxPriceGuaranteeLink, summaryBoxRentInfo, summaryBoxTotalPrice, summaryBoxTotalToPay,
          summaryTopSeparator);
    }
    // getResourceName gives the package-qualified name in the form package:id/entry, which is
    // appended to the StringLookup text to build the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(1610).concat(missingId));
  }
}
