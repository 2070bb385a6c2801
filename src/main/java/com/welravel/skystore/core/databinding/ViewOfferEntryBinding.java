/*
 * Declares the typed view fields and two bindable variables for the offer entry layout, an
 * OfferModel and its OfferLabels, and leaves the setters abstract for a concrete subclass that
 * writes those values into the views. The static inflate and bind overloads that take no component
 * fetch the default data binding component and forward to the deprecated overloads. Those
 * overloads pass the layout id to the ViewDataBinding helpers, which build the concrete binding,
 * so callers get back this abstract type.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.util.OfferUtils;
import com.welravel.skystore.core.view.widget.SkyMediumTextView;
import com.welravel.skystore.core.view.widget.SkyTextView;
import com.welravel.skystore.models.catalog.OfferModel;

public abstract class ViewOfferEntryBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatRadioButton button;

  @NonNull
  public final SkyTextView offerEntryDigitalAvailability;

  @NonNull
  public final SkyMediumTextView offerEntryDynamicNarrative;

  @NonNull
  public final SkyTextView offerEntryPhysicalAvailability;

  @NonNull
  public final SkyTextView offerEntryTitle;

  @NonNull
  public final SkyTextView previousPrice;

  @NonNull
  public final SkyMediumTextView price;

  @NonNull
  public final RelativeLayout radioEntry;

  /**
   * Holds the last offer given to setOffer, possibly null; getOffer returns it and the subclass
   * reads it when it rebinds price, narrative and title.
   */
  @Bindable
  protected OfferModel mOffer;

  /**
   * Holds the labels used for the title fallback; getOfferLabel returns it and it may be null.
   */
  @Bindable
  protected OfferUtils.OfferLabels mOfferLabel;

  protected ViewOfferEntryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatRadioButton button, SkyTextView offerEntryDigitalAvailability,
      SkyMediumTextView offerEntryDynamicNarrative, SkyTextView offerEntryPhysicalAvailability,
      SkyTextView offerEntryTitle, SkyTextView previousPrice, SkyMediumTextView price,
      RelativeLayout radioEntry) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.offerEntryDigitalAvailability = offerEntryDigitalAvailability;
    this.offerEntryDynamicNarrative = offerEntryDynamicNarrative;
    this.offerEntryPhysicalAvailability = offerEntryPhysicalAvailability;
    this.offerEntryTitle = offerEntryTitle;
    this.previousPrice = previousPrice;
    this.price = price;
    this.radioEntry = radioEntry;
  }

  /**
   * In the subclass the value is stored, a dirty bit is set and a rebind is requested, so the
   * views change on a later binding pass and not during this call.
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
  public static ViewOfferEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewOfferEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false for attachment means the returned root is detached.
    return ViewDataBinding.<ViewOfferEntryBinding>inflateInternal(inflater, R.layout.view_offer_entry, null, false, component);
  }

  @NonNull
  public static ViewOfferEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewOfferEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id names which layout to inflate; the component argument is handed through
    // unchanged.
    return ViewDataBinding.<ViewOfferEntryBinding>inflateInternal(inflater, R.layout.view_offer_entry, root, attachToRoot, component);
  }

  @NonNull
  public static ViewOfferEntryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewOfferEntryBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to the inherited static bind with this layout id and casts the result to this
    // type.
    return (ViewOfferEntryBinding)bind(component, view, R.layout.view_offer_entry);
  }
}
