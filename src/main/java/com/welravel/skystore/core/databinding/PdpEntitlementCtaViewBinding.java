/*
 * Abstract data-binding base for the pdp_entitlement_cta_view layout that exposes ten views: two
 * CTA buttons with their containers, a flex container, a padding container, three message text
 * views and a progress bar. Its static inflate and bind methods go through ViewDataBinding and
 * DataBindingUtil, which create a concrete subclass and fill the fields through this constructor.
 * Overloads that take no component use DataBindingUtil's default component.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.core.view.widget.SkyTextView;
import com.google.android.flexbox.FlexboxLayout;

public abstract class PdpEntitlementCtaViewBinding extends ViewDataBinding {
  @NonNull
  public final SkyButton ctaPlay;

  @NonNull
  public final LinearLayout ctaPlayContainer;

  @NonNull
  public final SkyButton ctaStb;

  @NonNull
  public final LinearLayout ctaStbContainer;

  @NonNull
  public final SkyTextView entitlementOfferType;

  @NonNull
  public final SkyTextView expiryMessage;

  @NonNull
  public final FlexboxLayout pdpFlexContainer;

  @NonNull
  public final FrameLayout pdpPaddingContainer;

  @NonNull
  public final SkyTextView preOrderMessage;

  @NonNull
  public final ProgressBar prgMovie;

  /**
   * _localFieldCount is the number of observable fields the base class tracks for change
   * callbacks; subclasses pass it straight through.
   */
  protected PdpEntitlementCtaViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SkyButton ctaPlay, LinearLayout ctaPlayContainer, SkyButton ctaStb,
      LinearLayout ctaStbContainer, SkyTextView entitlementOfferType, SkyTextView expiryMessage,
      FlexboxLayout pdpFlexContainer, FrameLayout pdpPaddingContainer,
      SkyTextView preOrderMessage, ProgressBar prgMovie) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ctaPlay = ctaPlay;
    this.ctaPlayContainer = ctaPlayContainer;
    this.ctaStb = ctaStb;
    this.ctaStbContainer = ctaStbContainer;
    this.entitlementOfferType = entitlementOfferType;
    this.expiryMessage = expiryMessage;
    this.pdpFlexContainer = pdpFlexContainer;
    this.pdpPaddingContainer = pdpPaddingContainer;
    this.preOrderMessage = preOrderMessage;
    this.prgMovie = prgMovie;
  }

  @NonNull
  public static PdpEntitlementCtaViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component held by DataBindingUtil, and behaves like the four-argument form
    // with no parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PdpEntitlementCtaViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PdpEntitlementCtaViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the plain view bindings, attachToRoot goes straight to inflateInternal, which both
    // inflates the layout and returns the binding tied to it.
    return ViewDataBinding.<PdpEntitlementCtaViewBinding>inflateInternal(inflater, R.layout.pdp_entitlement_cta_view, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static PdpEntitlementCtaViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root to a
    // hierarchy.
    return ViewDataBinding.<PdpEntitlementCtaViewBinding>inflateInternal(inflater, R.layout.pdp_entitlement_cta_view, null, false, component);
  }

  public static PdpEntitlementCtaViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PdpEntitlementCtaViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base class's bind looks up the binding for the given layout id on view; the result is
    // cast to this type.
    return (PdpEntitlementCtaViewBinding)bind(component, view, R.layout.pdp_entitlement_cta_view);
  }
}
