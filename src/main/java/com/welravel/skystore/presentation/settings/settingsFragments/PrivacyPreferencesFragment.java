/*
 * Shows one switch that controls two stored preferences together: a looked-up analytics key and
 * the convivaEnable key. The switch starts checked only when both are true, and each defaults to
 * true when absent. Every toggle writes the new value to both keys, so they hold the same value
 * after the first change.
 */
package com.welravel.skystore.presentation.settings.settingsFragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.fragment.BaseFragment;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.view.widget.SkySwitchGroup;
import com.welravel.skystore.support.preferences.SkyPreferences;

import lua.StringLookup;

public class PrivacyPreferencesFragment extends BaseFragment {

    private SkySwitchGroup privacyPreferenceSwitch;
    private SkyPreferences skyPreferences;

    public PrivacyPreferencesFragment() {
        this(SkyPreferencesModule.skyPreferences());
    }

    /**
     * Takes the preferences store directly; both the no-argument constructor and newInstance go
     * through here.
     */
    PrivacyPreferencesFragment(SkyPreferences skyPreferences) {
        this.skyPreferences = skyPreferences;
    }

    public static Fragment newInstance(SkyPreferences skyPreferences) {
        return new PrivacyPreferencesFragment(skyPreferences);
    }

    private void setAnalyticsAndConvivaToggle() {
        boolean analytics = this.skyPreferences.getBoolean(StringLookup.lookup(492), true);
        boolean conviva = this.skyPreferences.getBoolean("convivaEnable", true);

        // Example: analytics true and convivaEnable false gives an unchecked switch, and switching
        // it on then stores true under both keys.
        boolean checked = analytics && conviva;

        this.privacyPreferenceSwitch.setChecked(checked);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_privacy_preferences, container, false);

        this.privacyPreferenceSwitch = (SkySwitchGroup) rootView.findViewById(R.id.switch_analytics_status);

        setAnalyticsAndConvivaToggle();

        // The listener is attached after the initial setChecked, so showing the stored state does
        // not write it back to preferences.
        this.privacyPreferenceSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            this.privacyPreferenceSwitch.setChecked(isChecked);
            this.skyPreferences.addOrUpdateBoolean(StringLookup.lookup(492), isChecked);
            this.skyPreferences.addOrUpdateBoolean("convivaEnable", isChecked);
        });

        return rootView;
    }
}
