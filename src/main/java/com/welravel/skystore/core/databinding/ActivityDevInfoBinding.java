/*
 * Inflates or binds activity_dev_info and exposes its FrameLayout root, a content LinearLayout, a
 * ScrollView, a nested ToolbarBinding for the included toolbar and seventeen SkyClipboardTextView
 * fields. bind resolves every child by id in one fixed order. The toolbar include is found as a
 * plain View and handed to ToolbarBinding.bind before any text view is checked. A missing child
 * aborts with a NullPointerException naming its resource, and the constructor is private, so no
 * binding exists with only some of its views.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyClipboardTextView;

import lua.StringLookup;

public final class ActivityDevInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout devInfoContent;

  @NonNull
  public final ScrollView infoScrollView;

  /**
   * Holds the nested binding built from the included layout, not the raw include View.
   */
  @NonNull
  public final ToolbarBinding toolbarInclude;

  /**
   * Every SkyClipboardTextView field from here on is mandatory: bind fails if any one of them is
   * absent from the layout.
   */
  @NonNull
  public final SkyClipboardTextView txtApiBuildDate;

  @NonNull
  public final SkyClipboardTextView txtApiEnviroment;

  @NonNull
  public final SkyClipboardTextView txtApiVersion;

  @NonNull
  public final SkyClipboardTextView txtAppLabelVersion;

  @NonNull
  public final SkyClipboardTextView txtAppVersion;

  @NonNull
  public final SkyClipboardTextView txtConfigBaseurl;

  @NonNull
  public final SkyClipboardTextView txtConfigPendingActions;

  @NonNull
  public final SkyClipboardTextView txtConfigShopkey;

  @NonNull
  public final SkyClipboardTextView txtConfigShopname;

  @NonNull
  public final SkyClipboardTextView txtDeviceHardware;

  @NonNull
  public final SkyClipboardTextView txtDeviceId;

  @NonNull
  public final SkyClipboardTextView txtDeviceStatus;

  @NonNull
  public final SkyClipboardTextView txtUserAgent;

  @NonNull
  public final SkyClipboardTextView txtUserOutOfLocale;

  @NonNull
  public final SkyClipboardTextView txtUserProfileEmail;

  @NonNull
  public final SkyClipboardTextView txtUserProfileId;

  @NonNull
  public final SkyClipboardTextView txtUserProfileName;

  /**
   * The argument order must match the call in bind; many parameters share the SkyClipboardTextView
   * type, so a swap would still compile but bind a field to the wrong view.
   */
  private ActivityDevInfoBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout devInfoContent, @NonNull ScrollView infoScrollView,
      @NonNull ToolbarBinding toolbarInclude, @NonNull SkyClipboardTextView txtApiBuildDate,
      @NonNull SkyClipboardTextView txtApiEnviroment, @NonNull SkyClipboardTextView txtApiVersion,
      @NonNull SkyClipboardTextView txtAppLabelVersion, @NonNull SkyClipboardTextView txtAppVersion,
      @NonNull SkyClipboardTextView txtConfigBaseurl,
      @NonNull SkyClipboardTextView txtConfigPendingActions,
      @NonNull SkyClipboardTextView txtConfigShopkey,
      @NonNull SkyClipboardTextView txtConfigShopname,
      @NonNull SkyClipboardTextView txtDeviceHardware, @NonNull SkyClipboardTextView txtDeviceId,
      @NonNull SkyClipboardTextView txtDeviceStatus, @NonNull SkyClipboardTextView txtUserAgent,
      @NonNull SkyClipboardTextView txtUserOutOfLocale,
      @NonNull SkyClipboardTextView txtUserProfileEmail,
      @NonNull SkyClipboardTextView txtUserProfileId,
      @NonNull SkyClipboardTextView txtUserProfileName) {
    this.rootView = rootView;
    this.devInfoContent = devInfoContent;
    this.infoScrollView = infoScrollView;
    this.toolbarInclude = toolbarInclude;
    this.txtApiBuildDate = txtApiBuildDate;
    this.txtApiEnviroment = txtApiEnviroment;
    this.txtApiVersion = txtApiVersion;
    this.txtAppLabelVersion = txtAppLabelVersion;
    this.txtAppVersion = txtAppVersion;
    this.txtConfigBaseurl = txtConfigBaseurl;
    this.txtConfigPendingActions = txtConfigPendingActions;
    this.txtConfigShopkey = txtConfigShopkey;
    this.txtConfigShopname = txtConfigShopname;
    this.txtDeviceHardware = txtDeviceHardware;
    this.txtDeviceId = txtDeviceId;
    this.txtDeviceStatus = txtDeviceStatus;
    this.txtUserAgent = txtUserAgent;
    this.txtUserOutOfLocale = txtUserOutOfLocale;
    this.txtUserProfileEmail = txtUserProfileEmail;
    this.txtUserProfileId = txtUserProfileId;
    this.txtUserProfileName = txtUserProfileName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDevInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params from the XML are not resolved against
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDevInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the FrameLayout root for bind; with attachToParent true, a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.activity_dev_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDevInfoBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so the error after the block names the child that caused the
    // break.
    missingId: {
      id = R.id.dev_info_content;
      LinearLayout devInfoContent = ViewBindings.findChildViewById(rootView, id);
      if (devInfoContent == null) {
        break missingId;
      }

      id = R.id.info_scroll_view;
      ScrollView infoScrollView = ViewBindings.findChildViewById(rootView, id);
      if (infoScrollView == null) {
        break missingId;
      }

      id = R.id.toolbar_include;
      // Looked up as a plain View because this is an included layout whose typed binding is built
      // by ToolbarBinding.
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // Any exception from ToolbarBinding.bind propagates from here, before the text-view lookups
      // run.
      ToolbarBinding binding_toolbarInclude = ToolbarBinding.bind(toolbarInclude);

      // The seventeen text-view lookups follow the field order; removing any one of them from the
      // layout makes bind throw at that id.
      id = R.id.txt_api_build_date;
      SkyClipboardTextView txtApiBuildDate = ViewBindings.findChildViewById(rootView, id);
      if (txtApiBuildDate == null) {
        break missingId;
      }

      id = R.id.txt_api_enviroment;
      SkyClipboardTextView txtApiEnviroment = ViewBindings.findChildViewById(rootView, id);
      if (txtApiEnviroment == null) {
        break missingId;
      }

      id = R.id.txt_api_version;
      SkyClipboardTextView txtApiVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtApiVersion == null) {
        break missingId;
      }

      id = R.id.txt_app_label_version;
      SkyClipboardTextView txtAppLabelVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtAppLabelVersion == null) {
        break missingId;
      }

      id = R.id.txt_app_version;
      SkyClipboardTextView txtAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtAppVersion == null) {
        break missingId;
      }

      id = R.id.txt_config_baseurl;
      SkyClipboardTextView txtConfigBaseurl = ViewBindings.findChildViewById(rootView, id);
      if (txtConfigBaseurl == null) {
        break missingId;
      }

      id = R.id.txt_config_pending_actions;
      SkyClipboardTextView txtConfigPendingActions = ViewBindings.findChildViewById(rootView, id);
      if (txtConfigPendingActions == null) {
        break missingId;
      }

      id = R.id.txt_config_shopkey;
      SkyClipboardTextView txtConfigShopkey = ViewBindings.findChildViewById(rootView, id);
      if (txtConfigShopkey == null) {
        break missingId;
      }

      id = R.id.txt_config_shopname;
      SkyClipboardTextView txtConfigShopname = ViewBindings.findChildViewById(rootView, id);
      if (txtConfigShopname == null) {
        break missingId;
      }

      id = R.id.txt_device_hardware;
      SkyClipboardTextView txtDeviceHardware = ViewBindings.findChildViewById(rootView, id);
      if (txtDeviceHardware == null) {
        break missingId;
      }

      id = R.id.txt_device_id;
      SkyClipboardTextView txtDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (txtDeviceId == null) {
        break missingId;
      }

      id = R.id.txt_device_status;
      SkyClipboardTextView txtDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtDeviceStatus == null) {
        break missingId;
      }

      id = R.id.txt_user_agent;
      SkyClipboardTextView txtUserAgent = ViewBindings.findChildViewById(rootView, id);
      if (txtUserAgent == null) {
        break missingId;
      }

      id = R.id.txt_user_out_of_locale;
      SkyClipboardTextView txtUserOutOfLocale = ViewBindings.findChildViewById(rootView, id);
      if (txtUserOutOfLocale == null) {
        break missingId;
      }

      id = R.id.txt_user_profile_email;
      SkyClipboardTextView txtUserProfileEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtUserProfileEmail == null) {
        break missingId;
      }

      id = R.id.txt_user_profile_id;
      SkyClipboardTextView txtUserProfileId = ViewBindings.findChildViewById(rootView, id);
      if (txtUserProfileId == null) {
        break missingId;
      }

      id = R.id.txt_user_profile_name;
      SkyClipboardTextView txtUserProfileName = ViewBindings.findChildViewById(rootView, id);
      if (txtUserProfileName == null) {
        break missingId;
      }

      // The cast of the root to FrameLayout comes last, so a wrong root type is reported only
      // after every child lookup succeeds.
      return new ActivityDevInfoBinding((FrameLayout) rootView, devInfoContent, infoScrollView,
          binding_toolbarInclude, txtApiBuildDate, txtApiEnviroment, txtApiVersion,
          txtAppLabelVersion, txtAppVersion, txtConfigBaseurl, txtConfigPendingActions,
          txtConfigShopkey, txtConfigShopname, txtDeviceHardware, txtDeviceId, txtDeviceStatus,
          txtUserAgent, txtUserOutOfLocale, txtUserProfileEmail, txtUserProfileId,
          txtUserProfileName);
    }
    // Example: if only txt_device_id is missing, the thirteen earlier lookups pass, id is
    // R.id.txt_device_id at the break, and the message ends with that id's resource name.
    String missingId = StringLookup.get(1966).concat(rootView.getResources()
                                                                             .getResourceName(id));
    throw new NullPointerException(missingId);
  }
}
