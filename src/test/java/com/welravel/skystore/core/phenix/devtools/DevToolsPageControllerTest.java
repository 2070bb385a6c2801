/*
 * Robolectric tests of the developer information page, opened through the navigation controller's
 * intent, and of the environment it reads back from stored preferences. Before each test, setUp
 * calls LandingSignInActivityTest.startFresh on the application and starts a BackendUser named
 * "developer". After each test, tearDown stops that user and removes stored device-slot keys.
 * Back-end answers arrive while the main looper runs, so both tests poll through await before they
 * assert.
 */
package com.welravel.skystore.core.phenix.devtools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.activity.LandingSignInActivityTest;
import com.welravel.skystore.core.controller.task.BackendUser;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper;
import com.welravel.skystore.core.phenix.devtools.admin.model.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import lua.StringLookup;

/** The developer information page that settings opens, and the environment it reports. */
@RunWith(RobolectricTestRunner.class)
public class DevToolsPageControllerTest {
    /**
     * The application instance shared by setUp, open and the assertions on string resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendUser user;

    @Before
    public void setUp() throws Exception {
        // This runs before the BackendUser exists, so each test starts from the state startFresh
        // leaves.
        LandingSignInActivityTest.startFresh(app);
        // The name "developer" is what the first test expects on the profile line. user.base is
        // the address that every expected URL is built from.
        user = new BackendUser("developer");
    }

    @After
    public void tearDown() {
        user.stop();
        // The page's device-status request stores the device's slots; later tests start without them.
        for (String key : new String[]{StringLookup.get(1093), "max_device_count", "root_license_expiry_date", "offline_license_renewal_date", "availableDeviceSlots"}) {
            SkyPreferencesModule.skyPreferences().remove(key);
        }
    }

    private DevToolsPageController open() {
        // setup() drives the activity through create, start and resume, so its views exist and its
        // requests start before the test reads them.
        return Robolectric.buildActivity(DevToolsPageController.class, NavigationController.getDevInfoIntent(app)).setup().get();
    }

    private static String text(DevToolsPageController page, int id) {
        // The id must belong to a TextView, or the cast throws ClassCastException.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Lets the main looper deliver the back end's answers until the condition holds. */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds, each advancing looper time by 20 ms and sleeping 10 ms of real time,
        // so about 3 s of real wait; on timeout it returns quietly and the assertions report the
        // failure.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    @Test
    public void thePageShowsTheChosenEnvironmentAndTheSignedInUser() throws Exception {
        // What the environment selection saves for the configuration's environment and its first shop.
        Environment environment = EnvironmentHelper.getEnvironmentsList(app).get(0);
        // Saves the first configured environment with its first shop, so the list and its shops
        // must not be empty.
        EnvironmentHelper.setEnvironment(environment, environment.getShops().get(0));

        DevToolsPageController page = open();
        // Waits on the user name, which only fills once the back end answers; the other fields are
        // read after it.
        await(() -> !text(page, R.id.txt_user_profile_name).isEmpty());

        assertEquals(environment.getName(), text(page, R.id.txt_api_enviroment));
        assertEquals(environment.getShops().get(0).getName(), text(page, R.id.txt_config_shopname));
        assertEquals(user.base + "/menu", text(page, R.id.txt_config_baseurl));
        assertEquals("developer", text(page, R.id.txt_user_profile_name));
    }

    @Test
    public void theAppBootsFromTheStoredEnvironmentWhichThePageReportsAsCustomWhenNotConfigured() throws Exception {
        // Removing the key first means the await below can only succeed once boot writes a fresh
        // value.
        SkyPreferencesModule.skyPreferences().remove("endpointMenu");
        // Stores a boot URL on the test back end under the name "local", which the page then shows
        // as custom.
        EnvironmentHelper.setEnvironment(user.base + "/boot", "local");

        // Both callbacks do nothing; the test judges the boot by what it stores.
        NavigationController.getInstance().bootAndNavigation(none -> { }, error -> { });
        await(() -> SkyPreferencesModule.skyPreferences().getString("endpointMenu", null) != null);

        // The stored menu endpoint comes from the back end's answer to the boot URL.
        assertEquals(user.base + "/menu", SkyPreferencesModule.skyPreferences().getString("endpointMenu", null));
        DevToolsPageController page = open();
        assertEquals(app.getString(R.string.customEnv), text(page, R.id.txt_api_enviroment));
        assertEquals(app.getString(R.string.customEnv), text(page, R.id.txt_config_shopname));
    }
}
