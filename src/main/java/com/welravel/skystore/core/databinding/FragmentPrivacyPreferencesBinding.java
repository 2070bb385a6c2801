/*
 * Binds the fragment_privacy_preferences layout, whose root is a ScrollView, to two SkyTextViews
 * and a SkySwitchGroup. inflate inflates the layout and passes its root to bind. bind finds label,
 * privacy_header and switch_analytics_status in that order and throws NullPointerException naming
 * the first one it cannot find.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkySwitchGroup;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

/**
 * Encapsulates the layout references for a Privacy Preferences screen
 */
public final class FragmentPrivacyPreferencesBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SkyTextView label;

  @NonNull
  public final SkyTextView privacyHeader;

  @NonNull
  public final SkySwitchGroup switchAnalyticsStatus;

  /**
   * Private, so the only caller is bind, which calls it after all three lookups returned non-null.
   */
  private FragmentPrivacyPreferencesBinding(@NonNull ScrollView rootView,
      @NonNull SkyTextView label, @NonNull SkyTextView privacyHeader,
      @NonNull SkySwitchGroup switchAnalyticsStatus) {
    this.rootView = rootView;
    this.label = label;
    this.privacyHeader = privacyHeader;
    this.switchAnalyticsStatus = switchAnalyticsStatus;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivacyPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent without attaching, so the returned view is the layout root. It then
   * attaches with addView only when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static FragmentPrivacyPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_privacy_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivacyPreferencesBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id on the absent view. With no privacy_header,
    // for example, id is R.id.privacy_header and switch_analytics_status is never looked up.
    missingId: {
      id = R.id.label;
      SkyTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.privacy_header;
      SkyTextView privacyHeader = ViewBindings.findChildViewById(rootView, id);
      if (privacyHeader == null) {
        break missingId;
      }

      id = R.id.switch_analytics_status;
      SkySwitchGroup switchAnalyticsStatus = ViewBindings.findChildViewById(rootView, id);
      if (switchAnalyticsStatus == null) {
        break missingId;
      }

      return new FragmentPrivacyPreferencesBinding((ScrollView) rootView, label, privacyHeader,
          switchAnalyticsStatus);
    }
    // Resolves the failing id to its resource name and appends it to a prefix from StringLookup
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(178).concat(missingId));
  }
}
