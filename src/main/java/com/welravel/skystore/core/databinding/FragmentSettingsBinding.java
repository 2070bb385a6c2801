/*
 * Binds the fragment_settings layout to typed fields: inflate creates the view tree and hands its
 * root to bind, which looks up each required child by id and passes the views to the private
 * constructor, so every public field is set once and is never null. The root is a ScrollView, and
 * scrollViewSettings refers to that same root object rather than to a child found by id. If any
 * child is absent, bind stops at the first missing id and throws instead of returning a partial
 * binding.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

/**
 * Holds direct references to the settings screen's views; instances come only from bind, because
 * the constructor is private.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SkyTextView btnAboutSkyStore;

  @NonNull
  public final SkyTextView btnEmailUs;

  @NonNull
  public final SkyTextView btnFaqs;

  @NonNull
  public final SkyTextView btnItemPinManagement;

  @NonNull
  public final SkyTextView btnLicenses;

  @NonNull
  public final SkyTextView btnLinkMyAccount;

  @NonNull
  public final SkyTextView btnMySkyAccount;

  @NonNull
  public final SkyTextView btnOtherApps;

  @NonNull
  public final SkyTextView btnPrivacy;

  @NonNull
  public final SkyTextView btnRateApp;

  @NonNull
  public final SkyTextView btnSignIn;

  @NonNull
  public final SkyTextView btnSignOut;

  @NonNull
  public final SkyTextView btnStreamingDownloads;

  @NonNull
  public final SkyTextView btnTsCs;

  @NonNull
  public final SkyTextView btnUserName;

  /**
   * Same object as the root, set from the cast rootView in bind, so this field and getRoot()
   * return one ScrollView.
   */
  @NonNull
  public final ScrollView scrollViewSettings;

  @NonNull
  public final LinearLayout settingsMenu;

  @NonNull
  public final LinearLayout signOutWrapper;

  @NonNull
  public final SkyTextView txtCountry;

  @NonNull
  public final SkyTextView txtHelpTitle;

  @NonNull
  public final SkyTextView txtVersion;

  /**
   * Only stores references; bind has already checked each child view for null, so no checks happen
   * here.
   */
  private FragmentSettingsBinding(@NonNull ScrollView rootView,
      @NonNull SkyTextView btnAboutSkyStore, @NonNull SkyTextView btnEmailUs,
      @NonNull SkyTextView btnFaqs, @NonNull SkyTextView btnItemPinManagement,
      @NonNull SkyTextView btnLicenses, @NonNull SkyTextView btnLinkMyAccount,
      @NonNull SkyTextView btnMySkyAccount, @NonNull SkyTextView btnOtherApps,
      @NonNull SkyTextView btnPrivacy, @NonNull SkyTextView btnRateApp,
      @NonNull SkyTextView btnSignIn, @NonNull SkyTextView btnSignOut,
      @NonNull SkyTextView btnStreamingDownloads, @NonNull SkyTextView btnTsCs,
      @NonNull SkyTextView btnUserName, @NonNull ScrollView scrollViewSettings,
      @NonNull LinearLayout settingsMenu, @NonNull LinearLayout signOutWrapper,
      @NonNull SkyTextView txtCountry, @NonNull SkyTextView txtHelpTitle,
      @NonNull SkyTextView txtVersion) {
    this.rootView = rootView;
    this.btnAboutSkyStore = btnAboutSkyStore;
    this.btnEmailUs = btnEmailUs;
    this.btnFaqs = btnFaqs;
    this.btnItemPinManagement = btnItemPinManagement;
    this.btnLicenses = btnLicenses;
    this.btnLinkMyAccount = btnLinkMyAccount;
    this.btnMySkyAccount = btnMySkyAccount;
    this.btnOtherApps = btnOtherApps;
    this.btnPrivacy = btnPrivacy;
    this.btnRateApp = btnRateApp;
    this.btnSignIn = btnSignIn;
    this.btnSignOut = btnSignOut;
    this.btnStreamingDownloads = btnStreamingDownloads;
    this.btnTsCs = btnTsCs;
    this.btnUserName = btnUserName;
    this.scrollViewSettings = scrollViewSettings;
    this.settingsMenu = settingsMenu;
    this.signOutWrapper = signOutWrapper;
    this.txtCountry = txtCountry;
    this.txtHelpTitle = txtHelpTitle;
    this.txtVersion = txtVersion;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false even when attaching, so the inflater returns the layout root
    // rather than parent, which bind needs to cast to ScrollView; a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // missing.
    int id;
    // Each lookup breaks out of this labelled block on a null result, skipping the return and
    // landing on the throw below; the order of lookups decides which id is reported when several
    // are missing, e.g. a layout lacking both btn_faqs and txt_version reports btn_faqs.
    missingId: {
      id = R.id.btn_about_sky_store;
      // The view type is taken from the declared variable, so a view of another class under this
      // id raises ClassCastException here rather than giving null.
      SkyTextView btnAboutSkyStore = ViewBindings.findChildViewById(rootView, id);
      if (btnAboutSkyStore == null) {
        break missingId;
      }

      id = R.id.btn_email_us;
      SkyTextView btnEmailUs = ViewBindings.findChildViewById(rootView, id);
      if (btnEmailUs == null) {
        break missingId;
      }

      id = R.id.btn_faqs;
      SkyTextView btnFaqs = ViewBindings.findChildViewById(rootView, id);
      if (btnFaqs == null) {
        break missingId;
      }

      id = R.id.btn_item_pin_management;
      SkyTextView btnItemPinManagement = ViewBindings.findChildViewById(rootView, id);
      if (btnItemPinManagement == null) {
        break missingId;
      }

      id = R.id.btn_licenses;
      SkyTextView btnLicenses = ViewBindings.findChildViewById(rootView, id);
      if (btnLicenses == null) {
        break missingId;
      }

      id = R.id.btn_link_my_account;
      SkyTextView btnLinkMyAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnLinkMyAccount == null) {
        break missingId;
      }

      id = R.id.btn_my_sky_account;
      SkyTextView btnMySkyAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnMySkyAccount == null) {
        break missingId;
      }

      id = R.id.btn_other_apps;
      SkyTextView btnOtherApps = ViewBindings.findChildViewById(rootView, id);
      if (btnOtherApps == null) {
        break missingId;
      }

      id = R.id.btn_privacy;
      SkyTextView btnPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacy == null) {
        break missingId;
      }

      id = R.id.btn_rate_app;
      SkyTextView btnRateApp = ViewBindings.findChildViewById(rootView, id);
      if (btnRateApp == null) {
        break missingId;
      }

      id = R.id.btn_sign_in;
      SkyTextView btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      id = R.id.btn_sign_out;
      SkyTextView btnSignOut = ViewBindings.findChildViewById(rootView, id);
      if (btnSignOut == null) {
        break missingId;
      }

      id = R.id.btn_streaming_downloads;
      SkyTextView btnStreamingDownloads = ViewBindings.findChildViewById(rootView, id);
      if (btnStreamingDownloads == null) {
        break missingId;
      }

      id = R.id.btn_ts_cs;
      SkyTextView btnTsCs = ViewBindings.findChildViewById(rootView, id);
      if (btnTsCs == null) {
        break missingId;
      }

      id = R.id.btn_user_name;
      SkyTextView btnUserName = ViewBindings.findChildViewById(rootView, id);
      if (btnUserName == null) {
        break missingId;
      }

      // Not looked up by id, because the root itself is the scroll view; this cast needs no null
      // check but throws ClassCastException if the layout root is another type.
      ScrollView scrollViewSettings = (ScrollView) rootView;

      id = R.id.settings_menu;
      LinearLayout settingsMenu = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenu == null) {
        break missingId;
      }

      id = R.id.sign_out_wrapper;
      LinearLayout signOutWrapper = ViewBindings.findChildViewById(rootView, id);
      if (signOutWrapper == null) {
        break missingId;
      }

      id = R.id.txt_country;
      SkyTextView txtCountry = ViewBindings.findChildViewById(rootView, id);
      if (txtCountry == null) {
        break missingId;
      }

      id = R.id.txt_help_title;
      SkyTextView txtHelpTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtHelpTitle == null) {
        break missingId;
      }

      id = R.id.txt_version;
      SkyTextView txtVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtVersion == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as scrollViewSettings, so both fields
      // hold the same ScrollView.
      return new FragmentSettingsBinding((ScrollView) rootView, btnAboutSkyStore, btnEmailUs,
          btnFaqs, btnItemPinManagement, btnLicenses, btnLinkMyAccount, btnMySkyAccount,
          btnOtherApps, btnPrivacy, btnRateApp, btnSignIn, btnSignOut, btnStreamingDownloads,
          btnTsCs, btnUserName, scrollViewSettings, settingsMenu, signOutWrapper, txtCountry,
          txtHelpTitle, txtVersion);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form, so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // The message prefix comes from StringLookup, and the missing resource name is appended to it.
    throw new NullPointerException(StringLookup.lookup(1108).concat(missingId));
  }
}
