/*
 * Plays finished downloads through ConsumePreparationActivity and checks which screen it leads to.
 * Each test uses a BackendUser signed in as viewer and the shared downloads repository. downloaded
 * buys an offer, has the user download it and marks the row DOWNLOADED. play then starts the
 * preparation offline with that entitlement. The second test changes one stored condition at a
 * time (the block flag, the licence dates, the device status) and reads the title of the screen
 * each preparation opens.
 */
package com.welravel.skystore.core.phenix.consume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.activity.SkyPlayerActivity;
import com.welravel.skystore.core.controller.task.BackendUser;
import com.welravel.skystore.core.model.converter.DeviceStatusUpdateSkyPreferencesData;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.enumeration.DownloadState;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.util.time.TimeFormatterModule;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.phenix.model.vo.AssetProgress;
import com.welravel.skystore.core.util.SkyGenericDialogActivity;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.deviceStatus.DeviceStatusDto;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.presentation.pdp.ProgrammePage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Date;

import lua.StringLookup;

/**
 * Playback of a finished download: the programme page's Play (or the player's next-episode start)
 * finds the title in the downloads database and prepares it from there. The download is stored as
 * the download engine stores it once its file and licence are complete: the tests begin there.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsumePlaybackDownloadTest {
    /**
     * The module's shared repository. Tests write rows into it directly to set up each case.
     */
    private DownloadsRepository downloads;
    /**
     * A back-end session created for each test in setUp and stopped in tearDown.
     */
    private BackendUser user;

    @Before
    public void setUp() throws Exception {
        // Every test in this class runs as the viewer account.
        user = new BackendUser("viewer");
        downloads = DownloadsRepositoryModule.downloadsRepository();
        ProgrammePage.answerSecureDeviceCheck();
        // A device with free space, so the player's storage check leaves its error its own dialog.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2_000_000, 1_000_000, 1_000_000);
    }

    @After
    public void tearDown() {
        // Runs after every test, including a failing one, so the back end started in setUp does
        // not outlive it.
        user.stop();
    }

    /** Buys the offer on the back end and stores the title as the download engine does once its file is complete. */
    private Entitlement downloaded(String assetId, String offer) throws Exception {
        // The purchase comes first, because the download step needs its entitlement.
        Entitlement entitlement = user.buy(assetId, offer);
        user.download(assetId, entitlement);
        // The state is set directly, so no test waits for a real transfer to finish.
        downloads.updateStateForId(assetId, DownloadState.DOWNLOADED);
        return entitlement;
    }

    /** The player's next-episode start of the title, with the phone offline. */
    private ConsumePreparationActivity play(String assetId, Entitlement entitlement) {
        // A null active network means the phone is offline for this start.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AssetPlayable asset = new AssetPlayable(AssetProgress.ZERO, assetId, null, null, entitlement.getId(), null, null, "player", null,
                CatalogSectionType.Movies, AssetType.Programme, assetId, assetId, 0, 0, false, null, null, null);
        // The fifth argument is true here, while the streaming tests pass false.
        ConsumePreparationActivity activity = Robolectric.buildActivity(ConsumePreparationActivity.class, NavigationController.getPlaybackPreparationIntent(
                RuntimeEnvironment.getApplication(), asset, entitlement, null, true, false)).setup().get();
        // Runs the work posted to the main thread, so the preparation's checks are done before the
        // test reads the screen it started.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String title(ConsumePreparationActivity activity) {
        // Takes the next started activity's string extra under the key that
        // StringLookup.lookup(2108) returns. The tests compare it with a screen title.
        return shadowOf(activity).getNextStartedActivity().getStringExtra(StringLookup.lookup(2108));
    }

    @Test
    public void playOnADownloadedFilmsPageOpensThePlayerOnItsStoredFileWhoseContentTheAgentWithoutActivationDataRefuses() throws Exception {
        downloaded("m3", "est");
        // The stored row is read before Play so its delivery endpoint can be compared with what
        // the player is given.
        DrmDownload download = downloads.getDownloadForId("m3");
        // Pressing Play on the page starts the preparation, just as a user's tap would.
        new ProgrammePage(user.base, "m3").press(R.id.cta_play);
        ConsumePreparationActivity preparation = ProgrammePage.next(ConsumePreparationActivity.class);

        SkyPlayerActivity player = ProgrammePage.next(SkyPlayerActivity.class);
        // The preparation finishes once it has handed over to the player.
        assertTrue(preparation.isFinishing());
        // The downloadandplay extra marks the player's start as playback of a stored file.
        assertTrue(player.getIntent().getBooleanExtra("downloadandplay", false));
        // The asset in the player's intent points at the row's delivery endpoint.
        assertEquals(download.getDeliveryEndpoint(), ((AssetPlayable) player.getIntent().getParcelableExtra(StringLookup.get(1265))).getVideoSourceUrl());
        // The player's DRM error dialog, with its one button.
        SkyGenericDialogActivity dialog = ProgrammePage.next(SkyGenericDialogActivity.class);
        // The refused licence leaves the player stopped.
        assertFalse(player.isPlayerPlaying());
        assertEquals(player.getString(R.string.playbackError), ProgrammePage.text(dialog, R.id.txt_body));
        ViewGroup buttons = dialog.findViewById(R.id.button_holder_layout);
        assertEquals(1, buttons.getChildCount());
        assertEquals(player.getString(R.string.txtOk), ((Button) buttons.getChildAt(0)).getText().toString());
    }

    @Test
    public void aBlockedDownloadOrAnExpiredRentalOrALockedDeviceIsNotPlayed() throws Exception {
        Entitlement rental = downloaded("m1", "tvod");
        // With the block flag set, the preparation stops at the blocked-download screen before any
        // licence check.
        downloads.updateBlockPlaybackForId("m1", true);
        ConsumePreparationActivity blocked = play("m1", rental);
        assertEquals(blocked.getString(R.string.errorBlockedDownloadsTitle), title(blocked));

        // The rental's 48 hours ran out yesterday.
        downloads.updateBlockPlaybackForId("m1", false);
        // 86,400,000 ms is one day.
        Date yesterday = new Date(System.currentTimeMillis() - 86_400_000L);
        // The licence was issued 172,800,000 ms (48 hours) before yesterday and expired yesterday,
        // so it is already past.
        downloads.updateLicenseDetails("m1", TimeFormatterModule.timeFormatter().format(new Date(yesterday.getTime() - 172_800_000L)),
                TimeFormatterModule.timeFormatter().format(yesterday), null);
        ConsumePreparationActivity expired = play("m1", rental);
        assertEquals(expired.getString(R.string.rentalExpired), title(expired));

        // The last device status, with the account's four slots taken by other devices, left this one unlocked with no free slot.
        downloads.updateLicenseDetails("m1", "", "", null);
        // Four other devices registered on the account take the four slots.
        for (int i = 1; i <= 4; i++) {
            user.call("PUT", "/device", "{\"deviceId\":\"other" + i + "\"}");
        }
        // The status is fetched from the back end and stored in preferences, so the preparation
        // reads the full account.
        DeviceStatusUpdateSkyPreferencesData.populateSkyPreferencesWithDeviceStatusInfo(
                ObjectMapperModule.objectMapper().treeToValue(user.call("GET", "/device/status", null), DeviceStatusDto.class));
        ConsumePreparationActivity locked = play("m1", rental);
        assertEquals(locked.getString(R.string.deviceLimitReached), title(locked));
    }
}
