/*
 * Declares the typed fields and factory methods of a data-binding layout that holds a narrative
 * text view inside a frame container. The class is abstract, so a generated subclass supplies
 * dirty tracking and binding execution. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout id, and bind casts the binding that the
 * framework creates for an existing view. The overloads without a component argument pass the
 * default component from DataBindingUtil.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyTextView;

public abstract class AssetOfferNarrativeBinding extends ViewDataBinding {
  @NonNull
  public final SkyTextView assetOfferNarrative;

  @NonNull
  public final FrameLayout assetOfferNarrativeContainer;

  /**
   * _localFieldCount tells the base class how many observable fields to track. The subclass passes
   * 0.
   */
  protected AssetOfferNarrativeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SkyTextView assetOfferNarrative, FrameLayout assetOfferNarrativeContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.assetOfferNarrative = assetOfferNarrative;
    this.assetOfferNarrativeContainer = assetOfferNarrativeContainer;
  }

  @NonNull
  public static AssetOfferNarrativeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static AssetOfferNarrativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This overload always inflates without a parent and without attaching.
    return ViewDataBinding.<AssetOfferNarrativeBinding>inflateInternal(inflater, R.layout.asset_offer_narrative, null, false, component);
  }

  @NonNull
  public static AssetOfferNarrativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static AssetOfferNarrativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent and attach flag go straight to inflateInternal, which takes care of attaching.
    return ViewDataBinding.<AssetOfferNarrativeBinding>inflateInternal(inflater, R.layout.asset_offer_narrative, root, attachToRoot, component);
  }

  @NonNull
  public static AssetOfferNarrativeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)}
   */
  @Deprecated
  @NonNull
  public static AssetOfferNarrativeBinding bind(@NonNull View view, @Nullable Object component) {
    // This call resolves to the inherited ViewDataBinding.bind(Object, View, int) because of its
    // argument types. The cast assumes the framework returns a binding for this layout.
    return (AssetOfferNarrativeBinding)bind(component, view, R.layout.asset_offer_narrative);
  }
}
