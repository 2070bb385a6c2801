/*
 * Binds the order summary layout's views into typed, final fields. The inflate overloads inflate
 * R.layout.order_summary_screen and delegate to bind. bind looks up the children by id and wraps
 * the early/pre-release, standard buy, standard rent and toolbar includes in their own binding
 * classes. It then builds the instance through the private constructor. A missing required view
 * makes bind throw a NullPointerException that carries the missing resource name.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;
import com.welravel.skystore.core.view.widget.SkyTextView;
import com.welravel.skystore.presentation.view.widget.PackShot;
import com.welravel.skystore.presentation.view.widget.TopHeaderImageView;

import lua.StringLookup;

/**
 * Its root is a RelativeLayout, and the root is passed through unchanged as rootView.
 */
public final class OrderSummaryScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @Nullable
  public final LinearLayout contentContainer;

  @NonNull
  public final RelativeLayout contentHolderSummary;

  @NonNull
  public final EarlyAndPreReleaseOrderBinding earlyAndPreReleaseOrder;

  @Nullable
  public final PackShot imgPackshot;

  @NonNull
  public final SkyProgressSpinner orderSummarySpinner;

  /**
   * Unlike the confirmation screen's required ObservableScrollView, this is a plain ScrollView and
   * may be null. Check it before scrolling.
   */
  @Nullable
  public final ScrollView scrollContainer;

  @NonNull
  public final StandardBuyOrderBinding standardBuyOrder;

  @NonNull
  public final StandardRentOrderBinding standardRentOrder;

  @NonNull
  public final ToolbarBinding toolbarInclude;

  @NonNull
  public final TopHeaderImageView topHeaderImageView;

  @NonNull
  public final SkyTextView txtOrderSummary;

  private OrderSummaryScreenBinding(@NonNull RelativeLayout rootView,
      @Nullable LinearLayout contentContainer, @NonNull RelativeLayout contentHolderSummary,
      @NonNull EarlyAndPreReleaseOrderBinding earlyAndPreReleaseOrder,
      @Nullable PackShot imgPackshot, @NonNull SkyProgressSpinner orderSummarySpinner,
      @Nullable ScrollView scrollContainer, @NonNull StandardBuyOrderBinding standardBuyOrder,
      @NonNull StandardRentOrderBinding standardRentOrder, @NonNull ToolbarBinding toolbarInclude,
      @NonNull TopHeaderImageView topHeaderImageView, @NonNull SkyTextView txtOrderSummary) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.contentHolderSummary = contentHolderSummary;
    this.earlyAndPreReleaseOrder = earlyAndPreReleaseOrder;
    this.imgPackshot = imgPackshot;
    this.orderSummarySpinner = orderSummarySpinner;
    this.scrollContainer = scrollContainer;
    this.standardBuyOrder = standardBuyOrder;
    this.standardRentOrder = standardRentOrder;
    this.toolbarInclude = toolbarInclude;
    this.topHeaderImageView = topHeaderImageView;
    this.txtOrderSummary = txtOrderSummary;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderSummaryScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderSummaryScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and then added manually. A true attachToParent therefore
    // needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.order_summary_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderSummaryScreenBinding bind(@NonNull View rootView) {
    // content_container, img_packshot and scroll_container are optional; every other view is required.
    int id;
    // Each break jumps to the throw after the block, with id holding the id of the lookup that
    // returned null.
    missingId: {
      // This lookup never breaks, so id needs no value yet. Every break below follows an
      // assignment to id, which keeps id definitely assigned where the throw reads it.
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, R.id.content_container);

      id = R.id.content_holder_summary;
      RelativeLayout contentHolderSummary = ViewBindings.findChildViewById(rootView, id);
      if (contentHolderSummary == null) {
        break missingId;
      }

      id = R.id.early_and_pre_release_order;
      View earlyAndPreReleaseOrder = ViewBindings.findChildViewById(rootView, id);
      if (earlyAndPreReleaseOrder == null) {
        break missingId;
      }
      // The included layout's root becomes a nested binding. Its bind enforces that layout's own
      // required children and can throw on its own.
      EarlyAndPreReleaseOrderBinding earlyAndPreReleaseOrderBinding = EarlyAndPreReleaseOrderBinding.bind(earlyAndPreReleaseOrder);

      PackShot imgPackshot = ViewBindings.findChildViewById(rootView, R.id.img_packshot);

      id = R.id.order_summary_spinner;
      SkyProgressSpinner orderSummarySpinner = ViewBindings.findChildViewById(rootView, id);
      if (orderSummarySpinner == null) {
        break missingId;
      }

      // This is optional and looked up without touching id, so a missing scroll_container is kept
      // as null instead of failing.
      ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, R.id.scroll_container);

      id = R.id.standard_buy_order;
      View standardBuyOrder = ViewBindings.findChildViewById(rootView, id);
      if (standardBuyOrder == null) {
        break missingId;
      }
      StandardBuyOrderBinding standardBuyOrderBinding = StandardBuyOrderBinding.bind(standardBuyOrder);

      id = R.id.standard_rent_order;
      View standardRentOrder = ViewBindings.findChildViewById(rootView, id);
      if (standardRentOrder == null) {
        break missingId;
      }
      StandardRentOrderBinding standardRentOrderBinding = StandardRentOrderBinding.bind(standardRentOrder);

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

      id = R.id.txt_order_summary;
      SkyTextView txtOrderSummary = ViewBindings.findChildViewById(rootView, id);
      if (txtOrderSummary == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, or it throws ClassCastException.
      return new OrderSummaryScreenBinding((RelativeLayout) rootView, contentContainer,
          contentHolderSummary, earlyAndPreReleaseOrderBinding, imgPackshot, orderSummarySpinner,
          scrollContainer, standardBuyOrderBinding, standardRentOrderBinding, toolbarIncludeBinding,
          topHeaderImageView, txtOrderSummary);
    }
    // The message is the StringLookup string for this key with the missing resource's name
    // appended.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(385).concat(missingId));
  }
}
