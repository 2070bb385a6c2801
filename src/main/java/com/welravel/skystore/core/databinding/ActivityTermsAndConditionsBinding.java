/*
 * Declares the data-binding type for the activity_terms_and_conditions layout. It holds typed
 * references to the title, body, buttons, spinner, containers and the nested content-error
 * binding, and its static factories route inflation and binding through ViewDataBinding. The
 * non-deprecated methods supply DataBindingUtil's default component and forward to the deprecated
 * overloads that take an explicit component. ActivityTermsAndConditionsBindingImpl, in this
 * package, extends this class and fills these fields from the views it maps.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;
import com.welravel.skystore.core.view.widget.SkyTextView;

public abstract class ActivityTermsAndConditionsBinding extends ViewDataBinding {
  /**
   * Holds a binding of the included view_content_error layout, not a plain view; the subclass
   * forwards lifecycle, invalidation and pending-binding checks to it.
   */
  @NonNull
  public final ViewContentErrorBinding contentError;

  @NonNull
  public final SkyTextView tncBody;

  @NonNull
  public final SkyButton tncBtnAgree;

  @NonNull
  public final SkyButton tncBtnCancel;

  @NonNull
  public final LinearLayout tncButtons;

  @NonNull
  public final RelativeLayout tncContent;

  @NonNull
  public final LinearLayout tncHeader;

  @NonNull
  public final ScrollView tncLayout;

  @NonNull
  public final SkyProgressSpinner tncSpinner;

  @NonNull
  public final SkyTextView tncTitle;

  /**
   * _localFieldCount tells ViewDataBinding how many observable local fields this binding tracks;
   * the subclass passes 1, for contentError.
   */
  protected ActivityTermsAndConditionsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewContentErrorBinding contentError, SkyTextView tncBody,
      SkyButton tncBtnAgree, SkyButton tncBtnCancel, LinearLayout tncButtons,
      RelativeLayout tncContent, LinearLayout tncHeader, ScrollView tncLayout,
      SkyProgressSpinner tncSpinner, SkyTextView tncTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentError = contentError;
    this.tncBody = tncBody;
    this.tncBtnAgree = tncBtnAgree;
    this.tncBtnCancel = tncBtnCancel;
    this.tncButtons = tncButtons;
    this.tncContent = tncContent;
    this.tncHeader = tncHeader;
    this.tncLayout = tncLayout;
    this.tncSpinner = tncSpinner;
    this.tncTitle = tncTitle;
  }

  @NonNull
  public static ActivityTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default DataBindingComponent and forwards to the component-taking overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityTermsAndConditionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and builds its binding; the layout id tells
    // ViewDataBinding which binding to create for the inflated view.
    return ViewDataBinding.<ActivityTermsAndConditionsBinding>inflateInternal(inflater, R.layout.activity_terms_and_conditions, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root with attach false, so the view comes back detached and the caller must
    // add it to a hierarchy.
    return ViewDataBinding.<ActivityTermsAndConditionsBinding>inflateInternal(inflater, R.layout.activity_terms_and_conditions, null, false, component);
  }

  @NonNull
  @Deprecated
  public static ActivityTermsAndConditionsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets ViewDataBinding match the existing view to this layout's binding before
    // the result is cast to this type.
    return (ActivityTermsAndConditionsBinding)bind(component, view, R.layout.activity_terms_and_conditions);
  }
}
