/*
 * Starts download preparation through ConsumePreparationActivity and checks the questions, dialogs
 * and stored rows along the way. startDownload builds a download preparation for asset m3 with
 * entitlement e1, runs its lifecycle and idles the main looper. The first two tests clear
 * SettingsHub's statics and seed the downloads database before they start. The Wi-Fi test follows
 * the programme page's Download to the quality choice and the licence error. The last two tests
 * queue rows and read them back through the downloads tab or the repository.
 */
package com.welravel.skystore.core.phenix.consume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.activity.BrowseActivity;
import com.welravel.skystore.core.controller.task.BackendUser;
import com.welravel.skystore.core.model.database.SeededDownloadsDatabase;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.phenix.model.vo.AssetProgress;
import com.welravel.skystore.core.util.SkyGenericDialogActivity;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.video.VideoDetailModel;
import com.welravel.skystore.presentation.pdp.ProgrammePage;
import com.welravel.skystore.presentation.settings.SettingsHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Download preparation, started as the programme page's Download and the downloads tab start it.
 * The licence it acquires before handing the download to the download service is refused by the
 * DRM agent without activation data, so the preparation ends there.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsumeStartDownloadTest {

    /**
     * Builds the preparation from the download intent and returns its controller after the main
     * looper has run all posted work.
     */
    private static ActivityController<ConsumePreparationActivity> startDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AssetPlayable asset = new AssetPlayable(AssetProgress.ZERO, "m3", null, null, "e1", null, null, "mylibrary", null,
                CatalogSectionType.Movies, AssetType.Programme, "m3", "m3", 0, 0, false, null, null, null);
        // The entitlement is parsed from JSON holding only its id, which is all this preparation
        // is given.
        Entitlement entitlement = ObjectMapperModule.objectMapper().readValue("{\"id\":\"e1\"}", Entitlement.class);
        ActivityController<ConsumePreparationActivity> controller = Robolectric.buildActivity(ConsumePreparationActivity.class,
                NavigationController.getDownloadPreparationIntent(app, asset, entitlement));
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void onMobileDataTheUserIsAskedOnceForNotificationsAndThenWhetherToWaitForWiFi() throws Exception {
        // Cleared first, so nothing held in SettingsHub's statics from an earlier test carries
        // into this one.
        SettingsHub.forgetStatics();
        // Creates the downloads database with its table before the preparation opens it.
        SeededDownloadsDatabase.create(RuntimeEnvironment.getApplication());
        ProgrammePage.answerSecureDeviceCheck();

        ConsumePreparationActivity first = startDownload().get();
        // The first start requests POST_NOTIFICATIONS and records that it asked, under
        // notification_permission_dismissed.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(first).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(SkyPreferencesModule.skyPreferences().getBoolean("notification_permission_dismissed", false));
        // The emulated network is mobile data: the checker asks whether to queue the download for Wi-Fi.
        assertEquals(first.getString(R.string.notConnectedToWiFiTitle),
                first.getFragmentManager().findFragmentByTag("CONNECTIVITY_DIALOG").getArguments().getString("title"));

        // The second start finds that flag set and requests no permission, yet it still asks the
        // Wi-Fi question.
        ConsumePreparationActivity second = startDownload().get();
        assertNull(shadowOf(second).getLastRequestedPermission());
        assertEquals(second.getString(R.string.notConnectedToWiFiTitle),
                second.getFragmentManager().findFragmentByTag("CONNECTIVITY_DIALOG").getArguments().getString("title"));
    }

    @Test
    public void theNotificationPermissionAnswerDoesNotStartThePreparationAgain() throws Exception {
        SettingsHub.forgetStatics();
        SeededDownloadsDatabase.create(RuntimeEnvironment.getApplication());
        ProgrammePage.answerSecureDeviceCheck();
        ConsumePreparationActivity preparation = startDownload().get();

        // Delivers a granted answer under request code 1053, directly on the activity, as the
        // platform would after the prompt.
        preparation.onRequestPermissionsResult(1053, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // One preparation: its start checker asks once whether to wait for Wi-Fi.
        assertEquals(1, preparation.getFragmentManager().getFragments().stream().filter(f -> "CONNECTIVITY_DIALOG".equals(f.getTag())).count());
    }

    @Test
    public void downloadOnAnOwnedFilmsPageOverWiFiOffersItsQualitiesAndEndsAtTheLicenceWhichTheAgentWithoutActivationDataRefuses() throws Exception {
        // Each test has its own back end, stopped in finally even when an assertion fails.
        BackendUser user = new BackendUser("viewer");
        try {
            user.buy("m3");
            // Registers more free space than the playback tests do, for the download's size check.
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 20_000_000, 10_000_000, 10_000_000);
            // Makes a connected Wi-Fi network the active one for this test.
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            new ProgrammePage(user.base, "m3").press(R.id.download_widget);
            ConsumePreparationActivity preparation = ProgrammePage.next(ConsumePreparationActivity.class);

            // Past the start checker (no question on Wi-Fi), the device, the options and the MP PIN: the user picks a quality.
            Fragment[] options = new Fragment[1];
            // The one-element array lets the lambda keep the fragment it found, because a lambda
            // can only write through an effectively final holder.
            ProgrammePage.await(() -> (options[0] = preparation.getFragmentManager().findFragmentByTag("SHOW_DOWNLOAD_OPTIONS_REQUEST_TAG")) != null);
            ViewGroup qualities = options[0].getView().findViewById(R.id.button_holder_alert);
            // Two quality buttons are offered, and the second one is clicked.
            assertEquals(2, qualities.getChildCount());
            qualities.getChildAt(1).performClick();

            SkyGenericDialogActivity refused = ProgrammePage.next(SkyGenericDialogActivity.class);
            // The licence refusal ends the preparation with the download error message.
            assertEquals(preparation.getString(R.string.errorProblemDownloading), ProgrammePage.text(refused, R.id.txt_body));
            assertTrue(preparation.isFinishing());
        } finally {
            user.stop();
        }
    }

    @Test
    public void theDownloadsTabShowsAQueuedDownloadWithItsState() throws Exception {
        BackendUser user = new BackendUser("viewer");
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Sets the default environment before the tab loads its data.
            EnvironmentHelper.setDefaultEnvironment(app);
            // Queued as the download worker queues the film the download service hands it.
            user.download("m3", user.buy("m3"));
            // Opens the browse screen on the MyDownloads content type.
            BrowseActivity browse = Robolectric.buildActivity(BrowseActivity.class, BrowseActivity.getBrowseIntent(app, ContentType.MyDownloads)).setup().get();

            // Waits until a row with a progress view has been drawn.
            ProgrammePage.await(() -> browse.findViewById(R.id.txt_download_progress) != null);
            // The title comes from the back end's asset data for m3.
            assertEquals("The Paper Garden", ProgrammePage.text(browse, R.id.txt_content_title));
            assertEquals(app.getString(R.string.downloadQueued), ProgrammePage.text(browse, R.id.txt_download_progress));
            // Bought, not rented: no expiry.
            assertFalse(browse.findViewById(R.id.txt_download_expire_label).isShown());
        } finally {
            user.stop();
        }
    }

    @Test
    public void aQueuedEpisodeStoresEachOfItsPlayNextTargetsApart() throws Exception {
        BackendUser user = new BackendUser("viewer");
        try {
            ObjectMapper json = ObjectMapperModule.objectMapper();
            Entitlement entitlement = user.buy("b1");
            // Queued as the download worker queues an episode, its video details listing the next two episodes.
            AssetDetailModel episode = json.treeToValue(user.call("GET", "/assets/b1s1e1", null).path("content"), AssetDetailModel.class);
            // The video details URL is base/video/<entitlement id>/b1s1e1/HD.
            String videoUrl = user.base + "/video/" + entitlement.getId() + "/b1s1e1/HD";
            // Cast to ObjectNode so its playNext array can be edited before conversion.
            ObjectNode video = (ObjectNode) user.call("GET", videoUrl, null).path("content");
            ArrayNode playNext = (ArrayNode) video.path("playNext");
            // The deep copy keeps the edit from changing the first entry too. With its asset id
            // set to b1s1e3, the list becomes b1s1e2 then b1s1e3.
            ObjectNode afterNext = playNext.get(0).deepCopy();
            ((ObjectNode) afterNext.get("asset")).put("id", "b1s1e3");
            playNext.add(afterNext);
            // The edited node is converted to VideoDetailModel at this call, so the repository
            // receives both play-next entries.
            DownloadsRepositoryModule.downloadsRepository().queueDownload(user.base + "/assets/b1s1e1", videoUrl, episode,
                    json.treeToValue(video, VideoDetailModel.class), false, user.base + "/video/options/" + entitlement.getId() + "/b1s1e1",
                    null, null, null, entitlement, episode.getRatings(), false);

            // The targets come back as one string.
            String targets = DownloadsRepositoryModule.downloadsRepository().getDownloadForId("b1s1e1").getPlayNextTargets();
            // The string ends with the two ids, comma-separated, before a closing bracket. Passing
            // it as the message shows the whole string if the check fails.
            assertTrue(targets, targets.endsWith("b1s1e2,b1s1e3]"));
        } finally {
            user.stop();
        }
    }
}
