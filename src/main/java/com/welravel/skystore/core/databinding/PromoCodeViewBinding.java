/*
 * Binds the promo_code_view layout's child views to typed final fields, so callers reach the
 * discount text, code input, validation button, error message and the rest without doing their own
 * lookups. inflate builds the view tree and passes its root to bind. bind finds all ten children
 * by id before it calls the private constructor. The first missing child stops bind with a
 * NullPointerException that names it, so no partly filled binding is ever returned.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.CourierNewText;
import com.welravel.skystore.core.view.widget.ExpandingTextViewPromo;
import com.welravel.skystore.core.view.widget.SkyBoldTextView;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class PromoCodeViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SkyTextView discountValue;

  @NonNull
  public final RelativeLayout insertPromoCode;

  @NonNull
  public final ExpandingTextViewPromo promoCodeContainer;

  @NonNull
  public final SkyBoldTextView promoCodeDes;

  @NonNull
  public final RelativeLayout promoCodeDone;

  @NonNull
  public final CourierNewText promoCodeEdit;

  @NonNull
  public final SkyTextView promoCodeErrorMessage;

  @NonNull
  public final SkyButton promoCodeValidationButton;

  @NonNull
  public final SkyTextView removePromoCode;

  @NonNull
  public final View summaryTopSeparator;

  /**
   * The constructor is private, so bind is the only path to an instance. Because bind checks every
   * child for null first, all fields are non-null once the constructor runs.
   */
  private PromoCodeViewBinding(@NonNull LinearLayout rootView, @NonNull SkyTextView discountValue,
      @NonNull RelativeLayout insertPromoCode,
      @NonNull ExpandingTextViewPromo promoCodeContainer, @NonNull SkyBoldTextView promoCodeDes,
      @NonNull RelativeLayout promoCodeDone, @NonNull CourierNewText promoCodeEdit,
      @NonNull SkyTextView promoCodeErrorMessage, @NonNull SkyButton promoCodeValidationButton,
      @NonNull SkyTextView removePromoCode, @NonNull View summaryTopSeparator) {
    this.rootView = rootView;
    this.discountValue = discountValue;
    this.insertPromoCode = insertPromoCode;
    this.promoCodeContainer = promoCodeContainer;
    this.promoCodeDes = promoCodeDes;
    this.promoCodeDone = promoCodeDone;
    this.promoCodeEdit = promoCodeEdit;
    this.promoCodeErrorMessage = promoCodeErrorMessage;
    this.promoCodeValidationButton = promoCodeValidationButton;
    this.removePromoCode = removePromoCode;
    this.summaryTopSeparator = summaryTopSeparator;
  }

  /**
   * getRoot narrows the ViewBinding return type to LinearLayout, so callers can use LinearLayout
   * methods on the root without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoCodeViewBinding inflate(@NonNull LayoutInflater inflater) {
    // This form passes a null parent and no attach, so the layout's root gets no layout parameters
    // from a container. Callers that will add the view to a known parent should use the
    // three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoCodeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build layout parameters that fit that
    // container. Attaching is left to the explicit addView below, so this call returns the layout
    // root in both cases and never the parent.
    View root = inflater.inflate(R.layout.promo_code_view, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoCodeViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup. When a lookup returns null and the break leaves the labeled
    // block, id still holds the first missing view's id, and later views are not searched. For
    // example, if promo_code_des is absent, the four lookups before it succeed, id equals
    // R.id.promo_code_des, and the error names that resource.
    missingId: {
      id = R.id.discount_value;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when no view carries the id.
      SkyTextView discountValue = ViewBindings.findChildViewById(rootView, id);
      if (discountValue == null) {
        break missingId;
      }

      id = R.id.insert_promo_code;
      RelativeLayout insertPromoCode = ViewBindings.findChildViewById(rootView, id);
      if (insertPromoCode == null) {
        break missingId;
      }

      id = R.id.promo_code_container;
      ExpandingTextViewPromo promoCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeContainer == null) {
        break missingId;
      }

      id = R.id.promo_code_des;
      SkyBoldTextView promoCodeDes = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeDes == null) {
        break missingId;
      }

      id = R.id.promo_code_done;
      RelativeLayout promoCodeDone = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeDone == null) {
        break missingId;
      }

      id = R.id.promo_code_edit;
      CourierNewText promoCodeEdit = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeEdit == null) {
        break missingId;
      }

      id = R.id.promo_code_error_message;
      SkyTextView promoCodeErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeErrorMessage == null) {
        break missingId;
      }

      id = R.id.promo_code_validation_button;
      SkyButton promoCodeValidationButton = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeValidationButton == null) {
        break missingId;
      }

      id = R.id.remove_promo_code;
      SkyTextView removePromoCode = ViewBindings.findChildViewById(rootView, id);
      if (removePromoCode == null) {
        break missingId;
      }

      id = R.id.summary_top_separator;
      View summaryTopSeparator = ViewBindings.findChildViewById(rootView, id);
      if (summaryTopSeparator == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. A view from another layout
      // passed to bind fails here with ClassCastException, even after all lookups succeed.
      return new PromoCodeViewBinding((LinearLayout) rootView, discountValue, insertPromoCode,
          promoCodeContainer, promoCodeDes, promoCodeDone, promoCodeEdit, promoCodeErrorMessage,
          promoCodeValidationButton, removePromoCode, summaryTopSeparator);
    }
    // This line is reached only through a break. The message is the string StringLookup returns
    // for 211, followed by the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(211).concat(missingId));
  }
}
