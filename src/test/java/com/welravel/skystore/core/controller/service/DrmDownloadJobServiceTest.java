package com.welravel.skystore.core.controller.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The network-retry job that the download engine schedules, as the system starts it. */
@RunWith(RobolectricTestRunner.class)
public class DrmDownloadJobServiceTest {

    @Test
    public void theJobEndsOnceItHasHandedTheDownloadsToWorkManager() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric runs no androidx.startup provider, so WorkManager is started here as the manifest's provider starts it.
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStarted) {
            WorkManager.initialize(app, new Configuration.Builder().build());
        }
        DrmDownloadJobService job = Robolectric.buildService(DrmDownloadJobService.class).create().get();

        // The downloads go on under WorkManager: nothing is left running under the job, so the system releases it at once.
        assertFalse(job.onStartJob(null));
        assertTrue(Arrays.stream(app.fileList()).anyMatch(name -> name.startsWith("workerInputData")));
    }
}
