package com.welravel.skystore.core.controller.ChromeCast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.welravel.skystore.core.MainApp;
import com.welravel.skystore.core.MainChromeCastApp;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.activity.BrowseActivity;
import com.welravel.skystore.core.model.database.SeededDownloadsDatabase;
import com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The cast button of the screens built on ChromeCastActivity, after MainChromeCastApp.init (which
 * StartupActivity calls when the boot has the CHROMECAST feature, with the environment set).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChromeCastActivityTest.PlayServicesInstalled.class)
public class ChromeCastActivityTest {

    /** The phone has Google Play services, so the app builds its cast context. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesInstalled {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    @Test
    public void theCastButtonStaysHiddenWhenNoCastDeviceIsFound() {
        MainApp app = (MainApp) RuntimeEnvironment.getApplication();
        SeededDownloadsDatabase.create(app);
        EnvironmentHelper.setDefaultEnvironment(app);
        MainChromeCastApp.getInstance().init(app);

        BrowseActivity browse = Robolectric.buildActivity(BrowseActivity.class, BrowseActivity.getBrowseIntent(app)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The cast menu sits in the action bar's toolbar, which is hidden while no device is found.
        assertNotNull(browse.getSkyActionBar().getToolbar().getMenu().findItem(R.id.media_route_menu_item));
        assertEquals(View.GONE, browse.getSkyActionBar().getToolbar().getVisibility());
    }
}
