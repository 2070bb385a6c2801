/*
 * Holds typed references to the settings screen's views so callers avoid repeated lookups. The
 * inflate overloads inflate R.layout.screen_settings and hand the root to bind. bind treats the
 * root itself as scrollViewSettings and finds the three children by id. It either returns a
 * binding with every field set or throws a NullPointerException naming the first missing id;
 * nothing is cached, so each call builds a new binding.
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

public final class ScreenSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Same object as rootView: bind casts the root to ScrollView and stores it under both names.
   */
  @NonNull
  public final ScrollView scrollViewSettings;

  @NonNull
  public final LinearLayout settingsPlaceholder;

  @NonNull
  public final SkyTextView txtCountry;

  @NonNull
  public final SkyTextView txtVersion;

  private ScreenSettingsBinding(@NonNull ScrollView rootView, @NonNull ScrollView scrollViewSettings,
      @NonNull LinearLayout settingsPlaceholder, @NonNull SkyTextView txtCountry,
      @NonNull SkyTextView txtVersion) {
    this.rootView = rootView;
    this.scrollViewSettings = scrollViewSettings;
    this.settingsPlaceholder = settingsPlaceholder;
    this.txtCountry = txtCountry;
    this.txtVersion = txtVersion;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflater returns the inflated root rather than the
    // parent, while the parent still supplies layout params; attaching is then done by hand, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.screen_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenSettingsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Any failed lookup breaks out with id still holding the id that failed, e.g. a missing
    // txt_country leaves id = R.id.txt_country for the message below.
    missingId: {
      // This cast runs before any lookup, so a root that is not a ScrollView throws
      // ClassCastException rather than the NullPointerException below.
      ScrollView scrollViewSettings = (ScrollView) rootView;

      id = R.id.settings_placeholder;
      LinearLayout settingsPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (settingsPlaceholder == null) {
        break missingId;
      }

      id = R.id.txt_country;
      SkyTextView txtCountry = ViewBindings.findChildViewById(rootView, id);
      if (txtCountry == null) {
        break missingId;
      }

      id = R.id.txt_version;
      SkyTextView txtVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtVersion == null) {
        break missingId;
      }

      return new ScreenSettingsBinding((ScrollView) rootView, scrollViewSettings,
          settingsPlaceholder, txtCountry, txtVersion);
    }
    // getResourceName gives the package-qualified entry name, and the thrown message is the
    // StringLookup.lookup(1810) text followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(1810).concat(missingId));
  }
}
