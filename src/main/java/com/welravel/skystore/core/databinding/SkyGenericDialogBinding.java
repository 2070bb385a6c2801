/*
 * Declares the data-binding fields for a dialog layout with a title, a body, an OK button and a
 * button holder inside a RelativeLayout container. Its static inflate and bind overloads all route
 * to ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.sky_generic_dialog, so
 * callers receive the concrete binding the library produces for that layout. Overloads without a
 * component argument take it from DataBindingUtil.getDefaultComponent().
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.core.view.widget.SkyTextView;

public abstract class SkyGenericDialogBinding extends ViewDataBinding {
  @NonNull
  public final SkyButton btnOk;

  @NonNull
  public final LinearLayout buttonHolderLayout;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final SkyTextView txtBody;

  @NonNull
  public final SkyTextView txtTitle;

  /**
   * Subclasses pass in views they have already located; _localFieldCount tells the base class how
   * many observable fields to track.
   */
  protected SkyGenericDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SkyButton btnOk, LinearLayout buttonHolderLayout, RelativeLayout container, SkyTextView txtBody,
      SkyTextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOk = btnOk;
    this.buttonHolderLayout = buttonHolderLayout;
    this.container = container;
    this.txtBody = txtBody;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static SkyGenericDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent, using the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SkyGenericDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SkyGenericDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SkyGenericDialogBinding>inflateInternal(inflater, R.layout.sky_generic_dialog, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static SkyGenericDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SkyGenericDialogBinding>inflateInternal(inflater, R.layout.sky_generic_dialog, null, false, component);
  }

  public static SkyGenericDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SkyGenericDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a general ViewDataBinding, so the result is cast to this type.
    return (SkyGenericDialogBinding)bind(component, view, R.layout.sky_generic_dialog);
  }
}
