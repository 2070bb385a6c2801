package com.welravel.skystore.core.controller.ChromeCast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.welravel.skystore.core.MainApp;
import com.welravel.skystore.core.MainChromeCastApp;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.activity.BrowseActivity;
import com.welravel.skystore.core.controller.task.BackendUser;
import com.welravel.skystore.core.model.database.SeededDownloadsDatabase;
import com.welravel.skystore.core.phenix.consume.ConsumePreparationActivity;
import com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.util.SkyGenericDialogActivity;
import com.welravel.skystore.presentation.pdp.ProgrammePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import lua.StringLookup;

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

    @Test
    public void castingAnOwnedFilmRunsTheCastPreparationUpToItsVideoDataWhichNeedsTheConnectedReceiver() throws Exception {
        BackendUser user = new BackendUser("viewer");
        try {
            MainApp app = (MainApp) RuntimeEnvironment.getApplication();
            EnvironmentHelper.setDefaultEnvironment(app);
            MainChromeCastApp.getInstance().init(app);
            user.buy("m3");
            new ProgrammePage(user.base, "m3").press(R.id.cta_play);
            Intent play = ProgrammePage.started();

            // Play, as the page sends it when a cast device is connected (none is ever found here).
            Intent cast = NavigationController.getCastingPreparationIntent(app, play.getParcelableExtra(StringLookup.get(1265)),
                    play.getParcelableExtra("entitlement"), null);
            ConsumePreparationActivity preparation = Robolectric.buildActivity(ConsumePreparationActivity.class, cast).setup().get();

            // Past the casting checker, the device, the PINs and the options, the video data asks for the receiver's id.
            SkyGenericDialogActivity error = ProgrammePage.next(SkyGenericDialogActivity.class);
            assertTrue(preparation.isFinishing());
            assertEquals(app.getString(R.string.genericANetworkConnectionIsRequired), ProgrammePage.text(error, R.id.txt_body));
            Intent retry = error.getIntent().getParcelableExtra("dialogOKIntentKey");
            assertEquals(ConsumePreparationActivity.InitialAction.PlaybackCasting, retry.getSerializableExtra(StringLookup.get(1889)));
            assertEquals("m3", ((AssetPlayable) retry.getParcelableExtra(StringLookup.get(1265))).getAssetId());
        } finally {
            user.stop();
        }
    }
}
