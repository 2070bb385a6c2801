/*
 * Binds the offer toolbar layout, rooted at a FrameLayout, to typed fields for its primary and
 * secondary buttons, see-all label, button container, back arrow, title, and offer description and
 * price texts. inflate creates the layout and passes the root to bind, which callers may also use
 * directly on an existing view. All eight children are required. bind therefore either returns a
 * binding with every field non-null or throws a NullPointerException naming the first missing id.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class OfferToolbarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SkyButton btnPrimary;

  @NonNull
  public final SkyButton btnSecondary;

  /**
   * Despite the btn prefix this is a SkyTextView, and bind looks it up as one, so it offers no
   * SkyButton members.
   */
  @NonNull
  public final SkyTextView btnSeeAll;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final ImageView imgActionBack;

  @NonNull
  public final SkyTextView offerDescriptionTextView;

  @NonNull
  public final SkyTextView offerPriceTextView;

  @NonNull
  public final SkyTextView toolbarTitle;

  /**
   * Private; bind calls it only after each of the eight lookups has succeeded.
   */
  private OfferToolbarBinding(@NonNull FrameLayout rootView, @NonNull SkyButton btnPrimary,
      @NonNull SkyButton btnSecondary, @NonNull SkyTextView btnSeeAll,
      @NonNull LinearLayout buttonsContainer, @NonNull ImageView imgActionBack,
      @NonNull SkyTextView offerDescriptionTextView, @NonNull SkyTextView offerPriceTextView,
      @NonNull SkyTextView toolbarTitle) {
    this.rootView = rootView;
    this.btnPrimary = btnPrimary;
    this.btnSecondary = btnSecondary;
    this.btnSeeAll = btnSeeAll;
    this.buttonsContainer = buttonsContainer;
    this.imgActionBack = imgActionBack;
    this.offerDescriptionTextView = offerDescriptionTextView;
    this.offerPriceTextView = offerPriceTextView;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfferToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfferToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, if given, only lets the inflater choose layout params; attachment happens below when
    // requested.
    View root = inflater.inflate(R.layout.offer_toolbar, parent, false);
    // A true flag with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfferToolbarBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    // Each check sets id first and breaks out of this block on a miss, so the error code sees the
    // id of the first absent child in lookup order; e.g. a layout lacking both btn_see_all and
    // toolbar_title reports btn_see_all.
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
      SkyTextView btnSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (btnSeeAll == null) {
        break missingId;
      }

      id = R.id.buttons_container;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.img_action_back;
      ImageView imgActionBack = ViewBindings.findChildViewById(rootView, id);
      if (imgActionBack == null) {
        break missingId;
      }

      id = R.id.offer_description_text_view;
      SkyTextView offerDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (offerDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.offer_price_text_view;
      SkyTextView offerPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (offerPriceTextView == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      SkyTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new OfferToolbarBinding((FrameLayout) rootView, btnPrimary, btnSecondary, btnSeeAll,
          buttonsContainer, imgActionBack, offerDescriptionTextView, offerPriceTextView,
          toolbarTitle);
    }
    // Converts the id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the string from StringLookup entry 1003 followed by that name.
    throw new NullPointerException(StringLookup.get(1003).concat(missingId));
  }
}
