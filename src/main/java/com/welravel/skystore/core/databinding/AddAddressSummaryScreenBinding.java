/*
 * Binds the add_address_summary_screen layout, in which three views are optional:
 * contentContainer, imgPackshot and scrollContainer are stored as null when absent. The no-address
 * container, toolbar include, header image and order summary text are required. bind fetches views
 * in field order, wraps the two included layouts in their own bindings, and throws a
 * NullPointerException naming the first required id it cannot find. inflate builds the tree
 * detached, optionally adds it to the parent, and then binds it. Callers must null-check the three
 * optional fields before using them.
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

public final class AddAddressSummaryScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Null when the inflated layout lacks content_container; bind never fails because of it.
   */
  @Nullable
  public final LinearLayout contentContainer;

  @Nullable
  public final PackShot imgPackshot;

  @NonNull
  public final ViewTransactSummaryWithoutAddressBinding noAddressContainer;

  @Nullable
  public final ObservableScrollView scrollContainer;

  @NonNull
  public final ToolbarBinding toolbarInclude;

  @NonNull
  public final TopHeaderImageView topHeaderImageView;

  @NonNull
  public final SkyTextView txtOrderSummary;

  private AddAddressSummaryScreenBinding(@NonNull RelativeLayout rootView,
      @Nullable LinearLayout contentContainer, @Nullable PackShot imgPackshot,
      @NonNull ViewTransactSummaryWithoutAddressBinding noAddressContainer,
      @Nullable ObservableScrollView scrollContainer, @NonNull ToolbarBinding toolbarInclude,
      @NonNull TopHeaderImageView topHeaderImageView, @NonNull SkyTextView txtOrderSummary) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.imgPackshot = imgPackshot;
    this.noAddressContainer = noAddressContainer;
    this.scrollContainer = scrollContainer;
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
  public static AddAddressSummaryScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddAddressSummaryScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached afterwards, so bind always receives the RelativeLayout root;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.add_address_summary_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddAddressSummaryScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Optional view, may be absent in some layout variants
      id = R.id.content_container;
      // id is set but the result is never tested, so a missing view just leaves null and the block
      // continues.
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);

      // Optional view, may be absent in some layout variants
      id = R.id.img_packshot;
      PackShot imgPackshot = ViewBindings.findChildViewById(rootView, id);

      id = R.id.no_address_container;
      View noAddressContainer = ViewBindings.findChildViewById(rootView, id);
      if (noAddressContainer == null) {
        break missingId;
      }
      // Wraps the included view; its own bind runs before the toolbar check, so errors inside this
      // include surface first.
      ViewTransactSummaryWithoutAddressBinding binding_noAddressContainer = ViewTransactSummaryWithoutAddressBinding.bind(noAddressContainer);

      // Optional view, may be absent in some layout variants
      ObservableScrollView scrollContainer = ViewBindings.findChildViewById(rootView, R.id.scroll_container);

      id = R.id.toolbar_include;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // Like the no-address container, the toolbar include is checked as a plain View first and
      // only then bound, so its absence is reported as toolbar_include.
      ToolbarBinding binding_toolbarInclude = ToolbarBinding.bind(toolbarInclude);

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

      return new AddAddressSummaryScreenBinding((RelativeLayout) rootView, contentContainer,
          imgPackshot, binding_noAddressContainer, scrollContainer, binding_toolbarInclude,
          topHeaderImageView, txtOrderSummary);
    }
    // Only required ids can reach this point; for example, a layout lacking txt_order_summary
    // reports that name after all earlier lookups succeed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(1383).concat(missingId));
  }
}
