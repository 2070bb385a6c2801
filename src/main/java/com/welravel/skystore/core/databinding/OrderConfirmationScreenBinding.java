/*
 * Wraps the inflated order confirmation layout in typed, final references so callers reach each
 * view without repeated lookups. Both inflate overloads inflate R.layout.order_confirmation_screen
 * and pass its root to bind. bind looks up every child by id, wraps each included layout in that
 * layout's own binding class, and passes the results to the private constructor. One instance is
 * therefore tied to one view tree. If a required view is missing, bind throws a
 * NullPointerException that names the missing resource. If an optional view is missing, its field
 * is left null.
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
import com.welravel.skystore.core.view.widget.ObservableScrollView;
import com.welravel.skystore.core.view.widget.SkyTextView;
import com.welravel.skystore.presentation.view.widget.PackShot;
import com.welravel.skystore.presentation.view.widget.TopHeaderImageView;

import lua.StringLookup;

/**
 * Its root is a RelativeLayout. Several fields are bindings of included sub-layouts rather than
 * views, so their inner views are reached through the nested binding object.
 */
public final class OrderConfirmationScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomInfoConfirmation;

  @NonNull
  public final BuyAndRentMppConfirmationBinding buyAndRentMpp;

  @NonNull
  public final BuyDigitalWalletConfirmationInfoBinding buyDigitalWallet;

  @NonNull
  public final ConfirmationDataBoxEarlyAndStandardBinding confirmationDataBoxEarly;

  @NonNull
  public final ConfirmationDataBoxPreOrderBinding confirmationDataBoxPreOrder;

  @NonNull
  public final SkyTextView confirmationDeliveryInfo;

  @NonNull
  public final SkyTextView confirmationMoreTransactInfo;

  /**
   * This is null when no descendant of the root has the content_container id; bind accepts that,
   * so callers must check before use.
   */
  @Nullable
  public final LinearLayout contentContainer;

  @NonNull
  public final RelativeLayout contentHolderSummary;

  @NonNull
  public final SkyTextView discoverMoreAboutSky;

  /**
   * This is nullable for the same reason as contentContainer: bind does not require the
   * img_packshot lookup to succeed.
   */
  @Nullable
  public final PackShot imgPackshot;

  @NonNull
  public final RentDigitalWalletConfirmationBinding rentDigitalWallet;

  @NonNull
  public final ObservableScrollView scrollContainer;

  @NonNull
  public final ToolbarBinding toolbarInclude;

  @NonNull
  public final TopHeaderImageView topHeaderImageView;

  @NonNull
  public final SkyTextView txtOrderConfirmation;

  @NonNull
  public final SkyTextView txtOrderConfirmationEmailInfo;

  @NonNull
  public final SkyTextView txtOrderConfirmationThanksMessage;

  private OrderConfirmationScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomInfoConfirmation,
      @NonNull BuyAndRentMppConfirmationBinding buyAndRentMpp,
      @NonNull BuyDigitalWalletConfirmationInfoBinding buyDigitalWallet,
      @NonNull ConfirmationDataBoxEarlyAndStandardBinding confirmationDataBoxEarly,
      @NonNull ConfirmationDataBoxPreOrderBinding confirmationDataBoxPreOrder,
      @NonNull SkyTextView confirmationDeliveryInfo,
      @NonNull SkyTextView confirmationMoreTransactInfo, @Nullable LinearLayout contentContainer,
      @NonNull RelativeLayout contentHolderSummary, @NonNull SkyTextView discoverMoreAboutSky,
      @Nullable PackShot imgPackshot,
      @NonNull RentDigitalWalletConfirmationBinding rentDigitalWallet,
      @NonNull ObservableScrollView scrollContainer, @NonNull ToolbarBinding toolbarInclude,
      @NonNull TopHeaderImageView topHeaderImageView, @NonNull SkyTextView txtOrderConfirmation,
      @NonNull SkyTextView txtOrderConfirmationEmailInfo,
      @NonNull SkyTextView txtOrderConfirmationThanksMessage) {
    this.rootView = rootView;
    this.bottomInfoConfirmation = bottomInfoConfirmation;
    this.buyAndRentMpp = buyAndRentMpp;
    this.buyDigitalWallet = buyDigitalWallet;
    this.confirmationDataBoxEarly = confirmationDataBoxEarly;
    this.confirmationDataBoxPreOrder = confirmationDataBoxPreOrder;
    this.confirmationDeliveryInfo = confirmationDeliveryInfo;
    this.confirmationMoreTransactInfo = confirmationMoreTransactInfo;
    this.contentContainer = contentContainer;
    this.contentHolderSummary = contentHolderSummary;
    this.discoverMoreAboutSky = discoverMoreAboutSky;
    this.imgPackshot = imgPackshot;
    this.rentDigitalWallet = rentDigitalWallet;
    this.scrollContainer = scrollContainer;
    this.toolbarInclude = toolbarInclude;
    this.topHeaderImageView = topHeaderImageView;
    this.txtOrderConfirmation = txtOrderConfirmation;
    this.txtOrderConfirmationEmailInfo = txtOrderConfirmationEmailInfo;
    this.txtOrderConfirmationThanksMessage = txtOrderConfirmationThanksMessage;
  }

  /**
   * Returns the same object that was passed to bind, already cast to RelativeLayout there.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the returned root is detached; the caller must add getRoot() to
   * a hierarchy itself.
   */
  @NonNull
  public static OrderConfirmationScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderConfirmationScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false. The inflater then returns the
    // layout's own root rather than the parent, and attaching is done by hand below. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.order_confirmation_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView. If a lookup fails, the exception is thrown while the root is
    // already a child of parent.
    return bind(root);
  }

  /**
   * Resolves children in a fixed order. rootView must be a RelativeLayout, or the cast in the
   * final constructor call throws ClassCastException.
   */
  @NonNull
  public static OrderConfirmationScreenBinding bind(@NonNull View rootView) {
    // content_container and img_packshot are optional; every other view is required.
    int id;
    // In this labeled block, each failed required lookup breaks past the return to the throw
    // below, and id still holds the id that was not found. For example, if
    // confirmation_delivery_info is absent, id equals R.id.confirmation_delivery_info at the
    // break, and the exception message names that resource.
    missingId: {
      id = R.id.bottom_info_confirmation;
      RelativeLayout bottomInfoConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (bottomInfoConfirmation == null) {
        break missingId;
      }

      id = R.id.buy_and_rent_mpp;
      // The include's root is fetched as a plain View and handed to the nested binding's bind.
      // That bind checks its own children and can throw its own NullPointerException before this
      // method finishes.
      View buyAndRentMpp = ViewBindings.findChildViewById(rootView, id);
      if (buyAndRentMpp == null) {
        break missingId;
      }
      BuyAndRentMppConfirmationBinding buyAndRentMppBinding = BuyAndRentMppConfirmationBinding.bind(buyAndRentMpp);

      id = R.id.buy_digital_wallet;
      View buyDigitalWallet = ViewBindings.findChildViewById(rootView, id);
      if (buyDigitalWallet == null) {
        break missingId;
      }
      BuyDigitalWalletConfirmationInfoBinding buyDigitalWalletBinding = BuyDigitalWalletConfirmationInfoBinding.bind(buyDigitalWallet);

      id = R.id.confirmation_data_box_early;
      View confirmationDataBoxEarly = ViewBindings.findChildViewById(rootView, id);
      if (confirmationDataBoxEarly == null) {
        break missingId;
      }
      ConfirmationDataBoxEarlyAndStandardBinding confirmationDataBoxEarlyBinding = ConfirmationDataBoxEarlyAndStandardBinding.bind(confirmationDataBoxEarly);

      id = R.id.confirmation_data_box_pre_order;
      View confirmationDataBoxPreOrder = ViewBindings.findChildViewById(rootView, id);
      if (confirmationDataBoxPreOrder == null) {
        break missingId;
      }
      ConfirmationDataBoxPreOrderBinding confirmationDataBoxPreOrderBinding = ConfirmationDataBoxPreOrderBinding.bind(confirmationDataBoxPreOrder);

      id = R.id.confirmation_delivery_info;
      SkyTextView confirmationDeliveryInfo = ViewBindings.findChildViewById(rootView, id);
      if (confirmationDeliveryInfo == null) {
        break missingId;
      }

      id = R.id.confirmation_more_transact_info;
      SkyTextView confirmationMoreTransactInfo = ViewBindings.findChildViewById(rootView, id);
      if (confirmationMoreTransactInfo == null) {
        break missingId;
      }

      // This optional lookup passes R.id directly instead of assigning id. A null result therefore
      // neither breaks out nor changes which id a later failure reports.
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, R.id.content_container);

      id = R.id.content_holder_summary;
      RelativeLayout contentHolderSummary = ViewBindings.findChildViewById(rootView, id);
      if (contentHolderSummary == null) {
        break missingId;
      }

      id = R.id.discover_more_about_sky;
      SkyTextView discoverMoreAboutSky = ViewBindings.findChildViewById(rootView, id);
      if (discoverMoreAboutSky == null) {
        break missingId;
      }

      // This lookup is optional for the same reason as content_container: id is untouched and a
      // null result is kept.
      PackShot imgPackshot = ViewBindings.findChildViewById(rootView, R.id.img_packshot);

      id = R.id.rent_digital_wallet;
      View rentDigitalWallet = ViewBindings.findChildViewById(rootView, id);
      if (rentDigitalWallet == null) {
        break missingId;
      }
      RentDigitalWalletConfirmationBinding rentDigitalWalletBinding = RentDigitalWalletConfirmationBinding.bind(rentDigitalWallet);

      id = R.id.scroll_container;
      ObservableScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_include;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      ToolbarBinding toolbarIncludeBinding = ToolbarBinding.bind(toolbarInclude);

      id = R.id.top_header_image_view;
      TopHeaderImageView topHeaderImageView = ViewBindings.findChildViewById(rootView, id);
      if (topHeaderImageView == null) {
        break missingId;
      }

      id = R.id.txt_order_confirmation;
      SkyTextView txtOrderConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (txtOrderConfirmation == null) {
        break missingId;
      }

      id = R.id.txt_order_confirmation_email_info;
      SkyTextView txtOrderConfirmationEmailInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtOrderConfirmationEmailInfo == null) {
        break missingId;
      }

      id = R.id.txt_order_confirmation_thanks_message;
      SkyTextView txtOrderConfirmationThanksMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtOrderConfirmationThanksMessage == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded. The two optional references may still
      // be null.
      return new OrderConfirmationScreenBinding((RelativeLayout) rootView, bottomInfoConfirmation,
          buyAndRentMppBinding, buyDigitalWalletBinding, confirmationDataBoxEarlyBinding,
          confirmationDataBoxPreOrderBinding, confirmationDeliveryInfo,
          confirmationMoreTransactInfo, contentContainer, contentHolderSummary,
          discoverMoreAboutSky, imgPackshot, rentDigitalWalletBinding, scrollContainer,
          toolbarIncludeBinding, topHeaderImageView, txtOrderConfirmation,
          txtOrderConfirmationEmailInfo, txtOrderConfirmationThanksMessage);
    }
    // getResourceName turns the numeric id into its full resource name. The exception text is the
    // string StringLookup returns for this key, followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(2165).concat(missingId));
  }
}
