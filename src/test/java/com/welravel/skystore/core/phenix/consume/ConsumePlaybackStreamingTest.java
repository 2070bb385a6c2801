/*
 * Starts stream preparation through ConsumePreparationActivity against the BackendUser back end
 * and checks how it ends. preparation builds the activity from an asset and an entitlement.
 * buyAndPlay adds a bought entitlement and its video options URL. await pumps the main looper
 * until a condition holds, and message reads the body of the only screen that was started. The
 * second test signs in as different users and walks through the checks that stop preparation
 * before the licence, one case at a time.
 */
package com.welravel.skystore.core.phenix.consume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.task.BackendUser;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.phenix.model.vo.AssetProgress;
import com.welravel.skystore.core.util.SkyGenericDialogActivity;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.presentation.pdp.ProgrammePage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import lua.StringLookup;

/** Stream preparation, started as the programme page's Play starts it, against the back-end replacement. */
@RunWith(RobolectricTestRunner.class)
public class ConsumePlaybackStreamingTest {
    /**
     * Created in setUp with no one signed in. Each test signs in as it needs.
     */
    private BackendUser user;

    @Before
    public void setUp() throws Exception {
        // The menu's endpoints (the device status, the adult-PIN sync link) stored as the boot stores them; no one signed in yet.
        user = new BackendUser(null);
        ProgrammePage.answerSecureDeviceCheck();
        // The emulated network is mobile data, and the user has turned the mobile-data warning off.
        SkyPreferencesModule.skyPreferences().addOrUpdateBoolean(StringLookup.lookup(467), false);
        // Registers free space on external storage for the preparation's storage check.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200000, 100000, 100000);
    }

    @After
    public void tearDown() {
        user.stop();
    }

    /** Buys the film; its preparation gets the entitlement of the user options, as the programme page's Play gives it. */
    private ActivityController<ConsumePreparationActivity> buyAndPlay(String assetId) throws Exception {
        // The video options URL is built as base/video/options/<entitlement id>/<asset id>.
        Entitlement entitlement = user.buy(assetId);
        return preparation(assetId, entitlement, user.base + "/video/options/" + entitlement.getId() + "/" + assetId);
    }

    private ActivityController<ConsumePreparationActivity> preparation(String assetId, Entitlement entitlement, String videoOptionsUrl) {
        // The video options URL is the asset's seventh constructor argument, and the rest follow
        // the pattern used in the other consume tests.
        AssetPlayable asset = new AssetPlayable(AssetProgress.ZERO, assetId, null, null, entitlement.getId(), null, videoOptionsUrl, "pdp", null,
                CatalogSectionType.Movies, AssetType.Programme, assetId, assetId, 0, 0, false, null, null, null);
        // Returned before setup, so a caller can keep the controller and choose when to run the
        // lifecycle, as the device-limit case does.
        return Robolectric.buildActivity(ConsumePreparationActivity.class, NavigationController.getPlaybackPreparationIntent(
                RuntimeEnvironment.getApplication(), asset, entitlement, null, false, false));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for up to 10 seconds, advancing the main looper by 50 ms each round so
        // posted and delayed work runs. On timeout it simply returns, and the assertion that
        // follows fails.
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The message of the one screen the preparation opened. */
    private static String message(ConsumePreparationActivity activity) {
        // getNextStartedActivity removes the intent it returns, so the second call shows whether
        // any further screen was started; it must be none.
        String body = shadowOf(activity).getNextStartedActivity().getStringExtra("dialogBody");
        assertNull(shadowOf(activity).getNextStartedActivity());
        return body;
    }

    @Test
    public void playOnAnOwnedFilmsPagePassesEveryBlockUpToTheLicenceWhichTheAgentWithoutActivationDataRefuses() throws Exception {
        // Signed in and bought before Play, so every check before the licence passes.
        user.signIn("viewer");
        user.buy("m3");
        new ProgrammePage(user.base, "m3").press(R.id.cta_play);
        ConsumePreparationActivity preparation = ProgrammePage.next(ConsumePreparationActivity.class);

        SkyGenericDialogActivity dialog = ProgrammePage.next(SkyGenericDialogActivity.class);
        assertTrue(preparation.isFinishing());
        assertEquals(preparation.getString(R.string.errorProblemPlaying), ProgrammePage.text(dialog, R.id.txt_body));
        assertEquals(preparation.getString(R.string.txtOk), ProgrammePage.text(dialog, R.id.btn_ok));
        // One device slot is in use, taken by this phone on its way to the licence.
        assertEquals(1, user.call("GET", "/device/status", null).path("content").path("used").asInt());
    }

    @Test
    public void theFirstFailingBlockEndsTheChainWithItsMessage() throws Exception {
        Entitlement withoutId = ObjectMapperModule.objectMapper().readValue("{\"id\":\"\"}", Entitlement.class);
        ConsumePreparationActivity unentitled = preparation("m3", withoutId, user.base + "/video/options/e0/m3").setup().get();
        // Waits for the preparation to finish itself after opening its message.
        await(unentitled::isFinishing);
        assertEquals(unentitled.getString(R.string.deeplinkErrorNoEntitlementPlayDetail), message(unentitled));

        // Signed out, the back end refuses the device status.
        Entitlement entitlement = ObjectMapperModule.objectMapper().readValue("{\"id\":\"e1\"}", Entitlement.class);
        ConsumePreparationActivity signedOut = preparation("m3", entitlement, user.base + "/video/options/e1/m3").setup().get();
        await(signedOut::isFinishing);
        assertEquals(signedOut.getString(R.string.genericANetworkConnectionIsRequired), message(signedOut));

        // An adult title asks for the minor-protection PIN to be set up and waits for the answer.
        user.signIn("parent");
        ConsumePreparationActivity adult = buyAndPlay("m4").setup().get();
        // Waits for a started screen rather than for finishing, since this preparation stays open
        // for the answer.
        await(() -> shadowOf(adult).peekNextStartedActivity() != null);
        assertEquals(adult.getString(R.string.minorProtectionPin_alertMessage), message(adult));
        // Still open, waiting for the PIN to be set up.
        assertFalse(adult.isFinishing());

        user.signIn("family");
        // Four other devices fill the account's slots before this phone asks for one.
        for (int i = 1; i <= 4; i++) {
            user.call("PUT", "/device", "{\"deviceId\":\"other" + i + "\"}");
        }
        ActivityController<ConsumePreparationActivity> limited = buyAndPlay("m3");
        limited.setup();
        // The device limit is shown as a fragment tagged DEVICE_LIMIT_DIALOG_TAG, not as a new
        // activity, so the wait looks in the fragment manager.
        await(() -> limited.get().getFragmentManager().findFragmentByTag("DEVICE_LIMIT_DIALOG_TAG") != null);
        assertEquals(limited.get().getString(R.string.deviceLimitReached),
                limited.get().getFragmentManager().findFragmentByTag("DEVICE_LIMIT_DIALOG_TAG").getArguments().getString("title"));
        // Still four in use, so this phone was not added.
        assertEquals(4, user.call("GET", "/device/status", null).path("content").path("used").asInt());
    }
}
