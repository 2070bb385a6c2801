/*
 * Hosts a fragment built from an endpoint string carried in the launching Intent.
 * getFindOutMoreIntent stores the endpoint under a looked-up extra key, and onCreate reads it back
 * with the same key to put the fragment into the activity's content container. On small tablets
 * the screen is locked to portrait.
 */
package com.welravel.skystore.presentation.settings.settingsFragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.welravel.skystore.core.controller.activity.BaseActivity;
import com.welravel.skystore.core.controller.fragment.AboutUsFragment;
import com.welravel.skystore.core.module.util.ScreenSizeModule;
import com.welravel.skystore.core.util.ScreenSize;

import lua.StringLookup;

public class AboutUsActivity extends BaseActivity {

    private static final String PARAM_ENDPOINT = null;

    // Fills this class's static string fields at load time.
    static {
        StringLookup.initStaticFields(AboutUsActivity.class, 816);
    }

    /**
     * Reads the extra with the same looked-up key that getFindOutMoreIntent writes. If the intent
     * lacks it, getStringExtra returns null and null is passed to the fragment.
     */
    private void createFOMFragment() {
        String endPoint = getIntent().getStringExtra(StringLookup.lookup(1079));
        Fragment fragment = AboutUsFragment.newInstance(endPoint);
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    public static Intent getFindOutMoreIntent(Context context, String endpoint) {
        Intent answerIntent = new Intent(context, AboutUsActivity.class);
        answerIntent.putExtra(StringLookup.lookup(1079), endpoint);
        return answerIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fragment is added only when the content container is empty, so a fragment restored
        // after recreation is kept rather than a second one being stacked on it.
        if (getFragmentManager().findFragmentById(android.R.id.content) == null) {
            createFOMFragment();
        }

        if (ScreenSizeModule.screenSize() == ScreenSize.SMALL_TABLET) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
