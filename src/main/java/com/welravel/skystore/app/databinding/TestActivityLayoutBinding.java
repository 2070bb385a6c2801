/*
 * Declares the data-binding view of test_activity_layout, exposing its included action bar,
 * drawer, hero banner, pack shot and menu placeholder as fields set once in the constructor. Every
 * static factory funnels into ViewDataBinding with this layout id, so the concrete binding the
 * data-binding runtime maps to that layout is what comes back. Overloads without a component
 * supply DataBindingUtil.getDefaultComponent().
 */
package com.welravel.skystore.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.welravel.skystore.app.R;
import com.welravel.skystore.presentation.view.widget.HeroBanner;
import com.welravel.skystore.presentation.view.widget.PackShot;

@SuppressWarnings("unchecked")
public abstract class TestActivityLayoutBinding extends ViewDataBinding {
  /**
   * A binding for the included actionbar_generic layout rather than a plain view, built from the
   * included root by ActionbarGenericBinding.bind.
   */
  @NonNull
  public final ActionbarGenericBinding actionBar;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final HeroBanner heroBanner;

  @NonNull
  public final PackShot imgPack;

  @NonNull
  public final FrameLayout menuPlaceholder;

  /**
   * _localFieldCount goes to ViewDataBinding, which sizes its tracking of observable fields with
   * it; the Impl passes 0.
   */
  protected TestActivityLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ActionbarGenericBinding actionBar, DrawerLayout drawerLayout, HeroBanner heroBanner,
      PackShot imgPack, FrameLayout menuPlaceholder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.drawerLayout = drawerLayout;
    this.heroBanner = heroBanner;
    this.imgPack = imgPack;
    this.menuPlaceholder = menuPlaceholder;
  }

  @NonNull
  public static TestActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TestActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.test_activity_layout and returns the binding the runtime
    // creates for that layout, typed as this class.
    return ViewDataBinding.<TestActivityLayoutBinding>inflateInternal(inflater, R.layout.test_activity_layout, root, attachToRoot, component);
  }

  @NonNull
  public static TestActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TestActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument inflate, with no parent and no attaching.
    return ViewDataBinding.<TestActivityLayoutBinding>inflateInternal(inflater, R.layout.test_activity_layout, null, false, component);
  }

  public static TestActivityLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TestActivityLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes this layout id so that the runtime builds the binding for test_activity_layout from
    // the given view.
    return (TestActivityLayoutBinding)bind(component, view, R.layout.test_activity_layout);
  }
}
