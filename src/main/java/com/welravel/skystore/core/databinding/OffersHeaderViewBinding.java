/*
 * Binds the offers header layout, rooted at a FrameLayout, to typed fields for three buttons, the
 * offer container, the description and price texts, and a helper view. inflate produces the view
 * and forwards it to bind, which can also wrap an existing view. All seven children are required,
 * so a binding exists only when every one was found. Otherwise bind throws a NullPointerException
 * naming the first missing id.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class OffersHeaderViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SkyButton btnPrimary;

  @NonNull
  public final SkyButton btnSecondary;

  /**
   * Here see-all is a SkyButton, whereas the toolbar binding types the same id as a SkyTextView,
   * so the two layouts use different classes under that id.
   */
  @NonNull
  public final SkyButton btnSeeAll;

  @NonNull
  public final RelativeLayout offerContainer;

  @NonNull
  public final SkyTextView offerDescriptionTextView;

  /**
   * Typed as plain View, so any class with this id satisfies bind; callers must cast to use more
   * than View methods.
   */
  @NonNull
  public final View offerHeaderHelper;

  @NonNull
  public final SkyTextView offerPriceTextView;

  /**
   * Private; reached only from bind once all seven lookups have returned non-null.
   */
  private OffersHeaderViewBinding(@NonNull FrameLayout rootView, @NonNull SkyButton btnPrimary,
      @NonNull SkyButton btnSecondary, @NonNull SkyButton btnSeeAll,
      @NonNull RelativeLayout offerContainer, @NonNull SkyTextView offerDescriptionTextView,
      @NonNull View offerHeaderHelper, @NonNull SkyTextView offerPriceTextView) {
    this.rootView = rootView;
    this.btnPrimary = btnPrimary;
    this.btnSecondary = btnSecondary;
    this.btnSeeAll = btnSeeAll;
    this.offerContainer = offerContainer;
    this.offerDescriptionTextView = offerDescriptionTextView;
    this.offerHeaderHelper = offerHeaderHelper;
    this.offerPriceTextView = offerPriceTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OffersHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OffersHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only informs the layout params; the add below follows attachToParent.
    View root = inflater.inflate(R.layout.offers_header_view, parent, false);
    // Needs a non-null parent when true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OffersHeaderViewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    // A miss breaks out of this block past the return, and id then names the missing child, e.g.
    // R.id.offer_header_helper when only that view is absent.
    missingId: {
      id = R.id.btn_primary;
      SkyButton btnPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnPrimary == null) {
        break missingId;
      }

      id = R.id.btn_secondary;
      SkyButton btnSecondary = ViewBindings.findChildViewById(rootView, id);
      if (btnSecondary == null) {
        break missingId;
      }

      id = R.id.btn_see_all;
      SkyButton btnSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (btnSeeAll == null) {
        break missingId;
      }

      id = R.id.offer_container;
      RelativeLayout offerContainer = ViewBindings.findChildViewById(rootView, id);
      if (offerContainer == null) {
        break missingId;
      }

      id = R.id.offer_description_text_view;
      SkyTextView offerDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (offerDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.offer_header_helper;
      View offerHeaderHelper = ViewBindings.findChildViewById(rootView, id);
      if (offerHeaderHelper == null) {
        break missingId;
      }

      id = R.id.offer_price_text_view;
      SkyTextView offerPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (offerPriceTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new OffersHeaderViewBinding((FrameLayout) rootView, btnPrimary, btnSecondary, btnSeeAll,
          offerContainer, offerDescriptionTextView, offerHeaderHelper, offerPriceTextView);
    }
    // Resolves the id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the string from StringLookup entry 852 followed by that name.
    throw new NullPointerException(StringLookup.get(852).concat(missingId));
  }
}
