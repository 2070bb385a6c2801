package com.welravel.skystore.core.controller.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.model.vo.client.DownloadWorkerInputVO;
import com.welravel.skystore.core.controller.worker.DrmDownloadWorker;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.enumeration.DrmDownloadServiceCommand;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.util.FileUtils;
import com.welravel.skystore.support.preferences.SkyPreferences;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import lua.StringLookup;

import lua.StringLookup;

/** The background sync tasks that sign-in, the downloads tab and the players start, against the back end. */
@RunWith(RobolectricTestRunner.class)
public class SyncTasksTest {
    private BackendUser user;

    @Before
    public void setUp() throws Exception {
        user = new BackendUser("first");
    }

    @After
    public void tearDown() {
        user.stop();
    }

    @Test
    public void theLibrarysLicenceDatesReachTheDownloadsAndADownloadNoLongerOwnedIsDeleted() throws Exception {
        DrmDownload previousOwners = user.download("m3", user.buy("m3"));
        user.signIn("second");
        DrmDownload rented = user.download("m1", user.buy("m1", "tvod"));
        assertNull(rented.getEntitlementLicenseIssue());
        // First played on another device, whose sync gave the back end the licence's issue date.
        user.call("POST", "/user/library/sync", "{\"syncEntitlementsDate\":[{\"entitlementId\":\"" + rented.getPurchaseId()
                + "\",\"licenseIssue\":\"2026-03-01T20:00:00\"}]}");

        // A run that an earlier test started (a played download starts one) can outlive its test and hold the task's
        // static guard, still working or waiting for an answer that its test's main looper dropped: this run is not skipped for it.
        ReflectionHelpers.setStaticField(EntitlementsSyncTask.class, "isRunning", new AtomicBoolean(false));
        BackendUser.offMain(() -> {
            new EntitlementsSyncTask().run();
            return null;
        });

        JsonNode entitlement = user.call("GET", "/user/library/movies", null).path("content").path("entitlementsAssets").path(0).path("entitlement");
        assertEquals(entitlement.path("licenseIssue").asText(), rented.getEntitlementLicenseIssue());
        assertEquals(entitlement.path("licenseExpires").asText(), rented.getEntitlementLicenseExpires());
        assertNull(previousOwners.getEntitlementLicenseIssue());
        // The download service writes its worker's input, a file per request: delete the one download whose purchase is not in this library.
        String inputFile = Arrays.stream(RuntimeEnvironment.getApplication().fileList()).filter(name -> name.startsWith("workerInputData")).findFirst().get();
        DownloadWorkerInputVO delete = DownloadWorkerInputVO.fromJson(ObjectMapperModule.objectMapper(),
                FileUtils.readStringFromFile(RuntimeEnvironment.getApplication(), inputFile));
        assertEquals(DrmDownloadServiceCommand.DELETE, delete.getServiceCommand());
        assertArrayEquals(new String[]{"m3"}, delete.getAssetIds());
        // Robolectric starts no WorkManager: the worker runs as WorkManager runs it, with the service's input.
        Data input = new Data.Builder().putString(StringLookup.lookup(1018), inputFile).build();
        new DrmDownloadWorker(RuntimeEnvironment.getApplication(), new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null)).doWork();
        assertNull(DownloadsRepositoryModule.downloadsRepository().getDownloadForId("m3"));
        assertEquals(rented.getId(), DownloadsRepositoryModule.downloadsRepository().getDownloadForId("m1").getId());
    }

    @Test
    public void aLibraryListThatFailsToLoadDeletesNoDownload() throws Exception {
        user.download("m1", user.buy("m1"));
        // The first list loads (empty), the second fails: the first one's answer does not stand for both.
        SkyPreferencesModule.skyPreferences().addOrUpdateString("mylibraryEndpointList", user.base + "/user/library/tv," + user.base + "/user/library/gone");

        ReflectionHelpers.setStaticField(EntitlementsSyncTask.class, "isRunning", new AtomicBoolean(false));
        BackendUser.offMain(() -> {
            new EntitlementsSyncTask().run();
            return null;
        });

        assertTrue(Arrays.stream(RuntimeEnvironment.getApplication().fileList()).noneMatch(name -> name.startsWith("workerInputData")));
    }

    private String autoplayOnTheBackEnd() throws Exception {
        return user.call("GET", "/user/preferences", null).path("content").path("preferences").path("autoplay").asText();
    }

    /** Runs the sign-in's preferences sync and lets its answers arrive until the condition holds. */
    private void syncPreferencesUntil(Callable<Boolean> done) throws Exception {
        BackendUser.offMain(() -> {
            new UserPreferencesSyncTask().run();
            for (int i = 0; i < 300 && !done.call(); i++) {
                Thread.sleep(10);
            }
            return null;
        });
    }

    @Test
    public void theFirstPreferencesSyncPushesTheDevicesAutoplayAndLaterOnesTakeTheBackEnds() throws Exception {
        SkyPreferences preferences = SkyPreferencesModule.skyPreferences();
        preferences.remove(StringLookup.lookup(1174));
        preferences.addOrUpdateString("accountid", "a1");
        preferences.addOrUpdateBoolean("autoPlay", false);

        syncPreferencesUntil(() -> "false".equals(autoplayOnTheBackEnd()));
        assertEquals("false", autoplayOnTheBackEnd());
        assertEquals("en", preferences.getUserAudioPreference("languageAudio", "a1"));

        // Changed on another device: the next sync brings the back end's value here.
        user.call("PUT", "/user/preferences", "{\"autoplay\":\"true\"}");
        syncPreferencesUntil(() -> preferences.getBoolean("autoPlay", false));
        assertTrue(preferences.getBoolean("autoPlay", false));
    }

    @Test
    public void aMenuThatFailsToLoadWhileOnlineIsNotAskedForOverAndOver() throws Exception {
        NavigationController navigation = NavigationController.getInstance();
        ReflectionHelpers.setField(navigation, "menuContent", null);
        ReflectionHelpers.setField(ReflectionHelpers.getField(navigation, "browseMenuRequestDispatcher"), "menuItems", null);
        SkyPreferencesModule.skyPreferences().addOrUpdateString("endpointMenu", user.base + "/gone");
        Collection<?> waiting = ReflectionHelpers.getField(navigation, "successCallbacks");

        // The back end answers the menu with an error: the sync waits for the menu with one run, not a run per failure.
        syncPreferencesUntil(() -> false);
        try {
            assertEquals(1, waiting.size());
        } finally {
            waiting.clear();
            ((Collection<?>) ReflectionHelpers.getField(navigation, "errorCallbacks")).clear();
        }
    }
}
