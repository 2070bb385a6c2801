/*
 * Declares the typed view fields of the pdp_sticky_header_view data-binding layout: four SkyButton
 * actions, two LinearLayout containers and two SkyTextView offer labels. The class is abstract.
 * Its static inflate and bind methods pass the layout id to the data binding library, which builds
 * the concrete subclass and returns it through this type. Overloads without a component argument
 * fill in DataBindingUtil.getDefaultComponent(), while the deprecated overloads let the caller
 * supply one.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.core.view.widget.SkyTextView;

public abstract class PdpStickyHeaderViewBinding extends ViewDataBinding {
  @NonNull
  public final SkyButton ctaBuy;

  @NonNull
  public final SkyButton ctaPlay;

  @NonNull
  public final SkyButton ctaSeeAllOffers;

  @NonNull
  public final SkyButton ctaSendToSkybox;

  @NonNull
  public final LinearLayout entitlementContainer;

  @NonNull
  public final LinearLayout offerContainer;

  @NonNull
  public final SkyTextView offerDescriptionTextView;

  @NonNull
  public final SkyTextView offerPriceTextView;

  /**
   * Each field is final and set once here from views the subclass has already pulled out of the
   * mapped layout; _localFieldCount tells the base class how many observable fields the subclass
   * tracks.
   */
  protected PdpStickyHeaderViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SkyButton ctaBuy, SkyButton ctaPlay, SkyButton ctaSeeAllOffers, SkyButton ctaSendToSkybox,
      LinearLayout entitlementContainer, LinearLayout offerContainer,
      SkyTextView offerDescriptionTextView, SkyTextView offerPriceTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ctaBuy = ctaBuy;
    this.ctaPlay = ctaPlay;
    this.ctaSeeAllOffers = ctaSeeAllOffers;
    this.ctaSendToSkybox = ctaSendToSkybox;
    this.entitlementContainer = entitlementContainer;
    this.offerContainer = offerContainer;
    this.offerDescriptionTextView = offerDescriptionTextView;
    this.offerPriceTextView = offerPriceTextView;
  }

  @NonNull
  public static PdpStickyHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component overload, which inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PdpStickyHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the deprecated four-argument form, with the default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PdpStickyHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for it, narrowed to this
    // type.
    return ViewDataBinding.<PdpStickyHeaderViewBinding>inflateInternal(inflater, R.layout.pdp_sticky_header_view, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static PdpStickyHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PdpStickyHeaderViewBinding>inflateInternal(inflater, R.layout.pdp_sticky_header_view, null, false, component);
  }

  public static PdpStickyHeaderViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PdpStickyHeaderViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Gets the binding for a view that already holds this layout, then narrows the result to this
    // type.
    return (PdpStickyHeaderViewBinding)bind(component, view, R.layout.pdp_sticky_header_view);
  }
}
