/*
 * Declares the data-binding class for R.layout.pre_order_view, holding the pre-order title,
 * message, release-date container, call-to-action button and root layout as fields. Unlike the
 * plain view bindings beside it, it extends ViewDataBinding, and every inflate and bind overload
 * ends in the library's inflateInternal or bind. The library creates the concrete subclass, which
 * fills these fields through the protected constructor. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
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

public abstract class PreOrderViewBinding extends ViewDataBinding {
  @NonNull
  public final SkyButton ctaStbPre;

  @NonNull
  public final LinearLayout formatReleaseDateContainer;

  @NonNull
  public final LinearLayout preOrderRootLayout;

  @NonNull
  public final SkyTextView preOrderStbMessage;

  @NonNull
  public final SkyTextView preOrderTitle;

  protected PreOrderViewBinding(@Nullable Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull SkyButton ctaStbPre,
      @NonNull LinearLayout formatReleaseDateContainer, @NonNull LinearLayout preOrderRootLayout,
      @NonNull SkyTextView preOrderStbMessage, @NonNull SkyTextView preOrderTitle) {
    // _localFieldCount tells the base class how many observable fields it tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.ctaStbPre = ctaStbPre;
    this.formatReleaseDateContainer = formatReleaseDateContainer;
    this.preOrderRootLayout = preOrderRootLayout;
    this.preOrderStbMessage = preOrderStbMessage;
    this.preOrderTitle = preOrderTitle;
  }

  @NonNull
  public static PreOrderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes to the deprecated two-argument form, so the result is neither given a parent nor
    // attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PreOrderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PreOrderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout id with the given parent and attach flag and returns its
    // binding.
    return ViewDataBinding.<PreOrderViewBinding>inflateInternal(inflater, R.layout.pre_order_view, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static PreOrderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PreOrderViewBinding>inflateInternal(inflater, R.layout.pre_order_view, null, false, component);
  }

  public static PreOrderViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PreOrderViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build for the view, and the cast expects a
    // PreOrderViewBinding back.
    return (PreOrderViewBinding)bind(component, view, R.layout.pre_order_view);
  }
}
