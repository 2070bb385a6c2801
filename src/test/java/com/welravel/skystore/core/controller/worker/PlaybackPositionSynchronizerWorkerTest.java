package com.welravel.skystore.core.controller.worker;

import static org.junit.Assert.assertEquals;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.welravel.skystore.core.controller.task.BackendUser;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.models.user.entitlement.Entitlement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.UUID;

/** The position sync that connectivity starts: the offline positions of downloads reach the back end. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackPositionSynchronizerWorkerTest {
    private BackendUser user;

    @Before
    public void setUp() throws Exception {
        user = new BackendUser("watcher");
    }

    @After
    public void tearDown() {
        user.server.stop();
    }

    private int positionOnTheBackEnd(Entitlement entitlement) throws Exception {
        return user.call("GET", "/user/entitlements/" + entitlement.getId(), null).path("content").path("playbackPositionInSeconds").asInt();
    }

    /** Runs the worker as WorkManager does, on a background thread, and waits for its request to be answered. */
    private void runWorker(Entitlement sent) throws Exception {
        BackendUser.offMain(() -> new PlaybackPositionSynchronizerWorker(RuntimeEnvironment.getApplication(), new WorkerParameters(UUID.randomUUID(),
                Data.EMPTY, Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null)).doWork());
        BackendUser.offMain(() -> {
            for (int i = 0; i < 500 && positionOnTheBackEnd(sent) == 0; i++) {
                Thread.sleep(10);
            }
            return null;
        });
    }

    @Test
    public void thePositionsWatchedOfflineAreSentToTheBackEnd() throws Exception {
        Entitlement paper = user.buy("m3");
        Entitlement harbour = user.buy("m1");
        Entitlement unwatched = user.buy("m2");
        user.download("m3", paper);
        user.download("m1", harbour);
        user.download("m2", unwatched);
        // The offline player saves where each film stopped; the third was never played.
        DownloadsRepositoryModule.downloadsRepository().updateOfflinePlaybackProgress("m3", 1234, 5400);
        DownloadsRepositoryModule.downloadsRepository().updateOfflinePlaybackProgress("m1", 600, 6000);

        runWorker(paper);

        assertEquals(1234, positionOnTheBackEnd(paper));
        assertEquals(600, positionOnTheBackEnd(harbour));
        assertEquals(0, positionOnTheBackEnd(unwatched));
    }
}
