/*
 * Declares the typed view fields of the pdp_sticky_toolbar_view data-binding layout. These are a
 * back ImageView, an ellipsizing title, a buttons container, three SkyButton actions and four
 * SkyTextViews. cta_see_all_offers is typed as a SkyTextView here, unlike the SkyButton of the
 * same id in the sticky header. The abstract class's static inflate and bind methods pass the
 * layout id to the data binding library, which creates the concrete subclass. Overloads without a
 * component argument use DataBindingUtil.getDefaultComponent().
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.core.view.widget.SkyEllipsizedTextView;
import com.welravel.skystore.core.view.widget.SkyTextView;

public abstract class PdpStickyToolbarViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final SkyButton ctaBuy;

  @NonNull
  public final SkyButton ctaPlay;

  @NonNull
  public final SkyTextView ctaSeeAllOffers;

  @NonNull
  public final SkyButton ctaSendToSkybox;

  @NonNull
  public final ImageView imgActionBack;

  @NonNull
  public final SkyTextView offerDescriptionTextView;

  @NonNull
  public final SkyTextView offerPreviousPriceTextView;

  @NonNull
  public final SkyTextView offerPriceTextView;

  @NonNull
  public final SkyEllipsizedTextView toolbarTitle;

  /**
   * Each field is final and set once here from views the subclass has already mapped from the
   * layout; _localFieldCount tells the base class how many observable fields it tracks.
   */
  protected PdpStickyToolbarViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout buttonsContainer, SkyButton ctaBuy, SkyButton ctaPlay,
      SkyTextView ctaSeeAllOffers, SkyButton ctaSendToSkybox, ImageView imgActionBack,
      SkyTextView offerDescriptionTextView, SkyTextView offerPreviousPriceTextView,
      SkyTextView offerPriceTextView, SkyEllipsizedTextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonsContainer = buttonsContainer;
    this.ctaBuy = ctaBuy;
    this.ctaPlay = ctaPlay;
    this.ctaSeeAllOffers = ctaSeeAllOffers;
    this.ctaSendToSkybox = ctaSendToSkybox;
    this.imgActionBack = imgActionBack;
    this.offerDescriptionTextView = offerDescriptionTextView;
    this.offerPreviousPriceTextView = offerPreviousPriceTextView;
    this.offerPriceTextView = offerPriceTextView;
    this.toolbarTitle = toolbarTitle;
  }

  @NonNull
  public static PdpStickyToolbarViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component overload, which inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PdpStickyToolbarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the deprecated four-argument form, with the default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PdpStickyToolbarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for it, narrowed to this
    // type.
    return ViewDataBinding.<PdpStickyToolbarViewBinding>inflateInternal(inflater, R.layout.pdp_sticky_toolbar_view, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static PdpStickyToolbarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false leaves the inflated view detached and without container
    // layout params.
    return ViewDataBinding.<PdpStickyToolbarViewBinding>inflateInternal(inflater, R.layout.pdp_sticky_toolbar_view, null, false, component);
  }

  public static PdpStickyToolbarViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PdpStickyToolbarViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Gets the binding for a view that already holds this layout, then narrows the result to this
    // type.
    return (PdpStickyToolbarViewBinding)bind(component, view, R.layout.pdp_sticky_toolbar_view);
  }
}
