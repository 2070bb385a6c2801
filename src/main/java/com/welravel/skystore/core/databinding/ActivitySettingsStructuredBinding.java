/*
 * Binds the activity_settings_structured layout, whose root is a LinearLayout, to typed fields for
 * the action bar, consent frame, progress spinner, pane view and translucent background. inflate
 * builds the tree detached, optionally adds it to the parent, then calls bind. bind checks the
 * required ids in a fixed order and throws a NullPointerException naming the first one absent. The
 * root view is exposed twice: as rootView through getRoot and as activitySettingsStructured.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.PaneView;
import com.welravel.skystore.core.view.widget.SkyActionBar;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;

import lua.StringLookup;

public final class ActivitySettingsStructuredBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SkyActionBar actionBar;

  /**
   * The same object as rootView; bind fills it by casting the root rather than by searching for a
   * child id.
   */
  @NonNull
  public final LinearLayout activitySettingsStructured;

  @NonNull
  public final FrameLayout cmpConsents;

  @NonNull
  public final SkyProgressSpinner progressSpinner;

  @NonNull
  public final PaneView settingsPaneView;

  @NonNull
  public final FrameLayout translucentBg;

  private ActivitySettingsStructuredBinding(@NonNull LinearLayout rootView,
      @NonNull SkyActionBar actionBar, @NonNull LinearLayout activitySettingsStructured,
      @NonNull FrameLayout cmpConsents, @NonNull SkyProgressSpinner progressSpinner,
      @NonNull PaneView settingsPaneView, @NonNull FrameLayout translucentBg) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.activitySettingsStructured = activitySettingsStructured;
    this.cmpConsents = cmpConsents;
    this.progressSpinner = progressSpinner;
    this.settingsPaneView = settingsPaneView;
    this.translucentBg = translucentBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsStructuredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsStructuredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; addView does it afterwards, so the root handed to bind is
    // always the inflated LinearLayout, and a null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_settings_structured, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsStructuredBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order: action_bar, cmp_consents, progress_spinner, settings_pane_view,
    // translucent_bg. If cmp_consents is absent, id still equals R.id.cmp_consents when the block
    // is left, so the error names that resource and the later ids are never checked.
    missingId: {
      id = R.id.action_bar;
      SkyActionBar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      // The root is used as this field without any lookup, so no id is checked here; a root that
      // is not a LinearLayout fails this cast with ClassCastException rather than with the
      // missing-id error.
      LinearLayout activitySettingsStructured = (LinearLayout) rootView;

      id = R.id.cmp_consents;
      FrameLayout cmpConsents = ViewBindings.findChildViewById(rootView, id);
      if (cmpConsents == null) {
        break missingId;
      }

      id = R.id.progress_spinner;
      SkyProgressSpinner progressSpinner = ViewBindings.findChildViewById(rootView, id);
      if (progressSpinner == null) {
        break missingId;
      }

      id = R.id.settings_pane_view;
      PaneView settingsPaneView = ViewBindings.findChildViewById(rootView, id);
      if (settingsPaneView == null) {
        break missingId;
      }

      id = R.id.translucent_bg;
      FrameLayout translucentBg = ViewBindings.findChildViewById(rootView, id);
      if (translucentBg == null) {
        break missingId;
      }

      return new ActivitySettingsStructuredBinding((LinearLayout) rootView, actionBar,
          activitySettingsStructured, cmpConsents, progressSpinner, settingsPaneView,
          translucentBg);
    }
    // Turns the id of the first missing view into its resource name for the exception message,
    // whose prefix comes from StringLookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(1779).concat(missingId));
  }
}
