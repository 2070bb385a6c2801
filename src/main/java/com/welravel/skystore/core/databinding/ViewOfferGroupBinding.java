/*
 * Declares the typed view fields and two bindable variables for the offer group layout, an
 * OfferModel and its OfferLabels; the layout holds a RadioGroup of offers, price texts, a
 * description and a submit button. The setters are abstract and implemented by a concrete subclass
 * that copies the variables into the views, while the getters return the stored fields. Static
 * inflate and bind overloads that take no component fetch the default data binding component and
 * forward to deprecated overloads. Those overloads pass the layout id to the ViewDataBinding
 * helpers, which build the concrete binding.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.util.OfferUtils;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.core.view.widget.SkyMediumTextView;
import com.welravel.skystore.core.view.widget.SkyTextView;
import com.welravel.skystore.models.catalog.OfferModel;

public abstract class ViewOfferGroupBinding extends ViewDataBinding {
  @NonNull
  public final SkyTextView aboutPreOrder;

  @NonNull
  public final SkyMediumTextView assetOfferNarrative;

  @NonNull
  public final SkyTextView offerDescription;

  @NonNull
  public final View offerDivider;

  /**
   * The subclass binds no value into this group; it is exposed for callers to fill and read.
   */
  @NonNull
  public final RadioGroup offerGroup;

  @NonNull
  public final RelativeLayout offerGroupCtaContainer;

  @NonNull
  public final SkyButton offerSubmit;

  @NonNull
  public final SkyTextView offerType;

  @NonNull
  public final RelativeLayout priceContainer;

  @NonNull
  public final SkyTextView selectedPreviousPrice;

  @NonNull
  public final SkyTextView selectedPrice;

  /**
   * Holds the last offer given to setOffer, possibly null; the subclass reads it to rebind the
   * selected price, the previous-price visibility and the submit button's enabled state and text
   * colour.
   */
  @Bindable
  protected OfferModel mOffer;

  /**
   * Holds the display strings, possibly null; the subclass reads it for the type title, the
   * description and the submit button text.
   */
  @Bindable
  protected OfferUtils.OfferLabels mOfferLabel;

  protected ViewOfferGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SkyTextView aboutPreOrder, SkyMediumTextView assetOfferNarrative,
      SkyTextView offerDescription, View offerDivider, RadioGroup offerGroup,
      RelativeLayout offerGroupCtaContainer, SkyButton offerSubmit, SkyTextView offerType,
      RelativeLayout priceContainer, SkyTextView selectedPreviousPrice,
      SkyTextView selectedPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutPreOrder = aboutPreOrder;
    this.assetOfferNarrative = assetOfferNarrative;
    this.offerDescription = offerDescription;
    this.offerDivider = offerDivider;
    this.offerGroup = offerGroup;
    this.offerGroupCtaContainer = offerGroupCtaContainer;
    this.offerSubmit = offerSubmit;
    this.offerType = offerType;
    this.priceContainer = priceContainer;
    this.selectedPreviousPrice = selectedPreviousPrice;
    this.selectedPrice = selectedPrice;
  }

  /**
   * In the subclass the value is recorded, a dirty bit is set and a rebind is requested, so the
   * views update on the next binding pass and not inside this call.
   */
  public abstract void setOffer(@Nullable OfferModel offer);

  @Nullable
  public OfferModel getOffer() {
    return mOffer;
  }

  public abstract void setOfferLabel(@Nullable OfferUtils.OfferLabels offerLabel);

  @Nullable
  public OfferUtils.OfferLabels getOfferLabel() {
    return mOfferLabel;
  }

  @NonNull
  public static ViewOfferGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewOfferGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false attachment return a detached root.
    return ViewDataBinding.<ViewOfferGroupBinding>inflateInternal(inflater, R.layout.view_offer_group, null, false, component);
  }

  @NonNull
  public static ViewOfferGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewOfferGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both root and attachToRoot are handed to the base helper unchanged, together with the
    // component.
    return ViewDataBinding.<ViewOfferGroupBinding>inflateInternal(inflater, R.layout.view_offer_group, root, attachToRoot, component);
  }

  @NonNull
  public static ViewOfferGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewOfferGroupBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to the inherited static bind with this layout id and casts the result to this
    // type.
    return (ViewOfferGroupBinding)bind(component, view, R.layout.view_offer_group);
  }
}
