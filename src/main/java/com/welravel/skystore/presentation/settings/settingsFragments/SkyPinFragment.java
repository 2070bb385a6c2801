/*
 * Shows a fixed settings page whose body is the skypinDetails string resource, rendered as HTML in
 * a TextView.
 */
package com.welravel.skystore.presentation.settings.settingsFragments;

import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.fragment.BaseFragment;

import lua.StringLookup;

public class SkyPinFragment extends BaseFragment {

    private static final String PARAM_ACTION_BAR_TITLE = null;
    private TextView skypinDetails ;

    static {
        StringLookup.initStrings(SkyPinFragment.class, 772);
    }

    /**
     * Stores the given title in the arguments under a looked-up key; the body text shown does not
     * depend on it.
     */
    public static Fragment newInstance(String mActionBarTitle) {
        Fragment fragment = new SkyPinFragment();
        Bundle args = new Bundle();
        args.putString(StringLookup.lookup(2026), mActionBarTitle);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Html.fromHtml parses the resource string, so tags written in the resource appear as
        // formatting rather than as literal text.
        View rootView = inflater.inflate(R.layout.fragment_sky_pin, container, false);
        skypinDetails = (TextView )rootView.findViewById(R.id.text_skypin);
        Resources res = rootView.getResources();
        String other1 = res.getString(R.string.skypinDetails);
        skypinDetails.setText(Html.fromHtml(other1));
        return rootView;
    }
}
