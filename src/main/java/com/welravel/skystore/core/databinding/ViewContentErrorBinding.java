/*
 * Declares the data-binding type for the view_content_error layout, exposing two SkyButton
 * controls, the LinearLayout root as contentError, and two SkyTextView texts. Unlike the
 * view-binding classes here, it extends ViewDataBinding, so its inflate and bind factories
 * delegate to the data-binding library. The library returns an instance cast to this abstract
 * type, and ViewContentErrorBindingImpl fills the fields through the protected constructor.
 * Overloads without a component argument pass DataBindingUtil.getDefaultComponent(); those taking
 * a component are marked deprecated.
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

public abstract class ViewContentErrorBinding extends ViewDataBinding {
  @NonNull
  public final SkyButton btnDownloads;

  @NonNull
  public final SkyButton btnRetry;

  @NonNull
  public final LinearLayout contentError;

  @NonNull
  public final SkyTextView txtErrorDetail;

  @NonNull
  public final SkyTextView txtErrorMessage;

  /**
   * _localFieldCount is the number of observable fields ViewDataBinding tracks for this binding;
   * ViewContentErrorBindingImpl passes 0.
   */
  protected ViewContentErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SkyButton btnDownloads, SkyButton btnRetry, LinearLayout contentError,
      SkyTextView txtErrorDetail, SkyTextView txtErrorMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDownloads = btnDownloads;
    this.btnRetry = btnRetry;
    this.contentError = contentError;
    this.txtErrorDetail = txtErrorDetail;
    this.txtErrorMessage = txtErrorMessage;
  }

  @NonNull
  public static ViewContentErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewContentErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewContentErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go to the inflater together, so attaching happens during inflation
    // rather than by a later addView as in the view-binding classes.
    return ViewDataBinding.<ViewContentErrorBinding>inflateInternal(inflater, R.layout.view_content_error, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ViewContentErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewContentErrorBinding>inflateInternal(inflater, R.layout.view_content_error, null, false, component);
  }

  public static ViewContentErrorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewContentErrorBinding bind(@NonNull View view, @Nullable Object component) {
    // Uses the inherited ViewDataBinding.bind helper with this layout's id; the cast throws if the
    // returned binding is of another type.
    return (ViewContentErrorBinding)bind(component, view, R.layout.view_content_error);
  }
}
