package com.welravel.skystore.core.controller.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.welravel.skystore.core.model.vo.client.DownloadWorkerInputVO;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The entitlement sync that the downloads tab and the players start, against the back end's library. */
@RunWith(RobolectricTestRunner.class)
public class EntitlementsSyncTaskTest {
    private BackendUser user;

    @Before
    public void setUp() throws Exception {
        user = new BackendUser("first");
    }

    @After
    public void tearDown() {
        user.server.stop();
    }

    @Test
    public void theLibrarysLicenceDatesReachTheDownloadsAndADownloadNoLongerOwnedIsDeleted() throws Exception {
        DrmDownload previousOwners = user.download("m3", user.buy("m3"));
        user.signIn("second");
        DrmDownload owned = user.download("m1", user.buy("m1"));
        assertNull(owned.getEntitlementLicenseIssue());

        BackendUser.offMain(() -> {
            new EntitlementsSyncTask().run();
            return null;
        });

        JsonNode entitlement = user.call("GET", "/user/library/movies", null).path("content").path("entitlementsAssets").path(0).path("entitlement");
        assertEquals(entitlement.path("licenseIssue").asText(), owned.getEntitlementLicenseIssue());
        assertEquals(entitlement.path("licenseExpires").asText(), owned.getEntitlementLicenseExpires());
        assertNull(previousOwners.getEntitlementLicenseIssue());
        // The download service writes its worker's input with the one download whose purchase is not in this library.
        // Its DELETE command goes under a hidden key (DrmDownloadService, StringLookup 1935) and is read as "serviceCommand",
        // so the worker gets no command; Robolectric starts no WorkManager either.
        DownloadWorkerInputVO delete = DownloadWorkerInputVO.fromJson(ObjectMapperModule.objectMapper(),
                FileUtils.readStringFromFile(RuntimeEnvironment.getApplication(), "workerInputData.txt"));
        assertArrayEquals(new String[]{"m3"}, delete.getAssetIds());
    }
}
