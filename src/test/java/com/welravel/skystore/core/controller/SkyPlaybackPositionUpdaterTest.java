/*
 * Runs a SkyPlaybackPositionUpdater against a back-end user who has bought film m1, and records
 * every request the updater queues. setUp buys the film and reads its video details to get the
 * concurrency links, hook name and key. It then builds the updater with a RequestQueue that logs
 * each request into sent before handing it to the module's real queue. startPlaying gives the
 * updater a proxy player whose position is read from the volatile field, so a test can change what
 * the next tick sees. await polls off the main thread for the updater's answers.
 */
package com.welravel.skystore.core.controller;

import static com.welravel.skystore.core.module.MainAppModule.mainAppContext;
import static com.welravel.skystore.core.module.controller.HandlerModule.mainThreadHandler;
import static com.welravel.skystore.core.module.model.AuthenticationErrorHandlerModule.authenticationErrorHandler;
import static com.welravel.skystore.core.module.model.checker.ConnectivityCheckerModule.androidConnectivityChecker;
import static com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule.downloadsRepository;
import static com.welravel.skystore.core.module.model.request.PostRequestFactoryModule.sendConcurrencyRequestFactory;
import static com.welravel.skystore.core.module.model.request.PostRequestFactoryModule.setPlaybackPositionRequestFactory;
import static com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper.getCCAuthKey;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.welravel.skystore.core.controller.task.BackendUser;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.models.user.video.VideoDetailModel;
import com.welravel.skystore.player.media.NexPlayerWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** The heartbeats that the player sends while a bought film streams, against the back end. */
@RunWith(RobolectricTestRunner.class)
public class SkyPlaybackPositionUpdaterTest {
    private BackendUser user;
    private VideoDetailModel video;
    /** The requests the updater sends, as "METHOD url". */
    private final List<String> sent = new CopyOnWriteArrayList<>();
    /** The player's position in milliseconds, in a film of 90 minutes. */
    private volatile int position = 600_000;
    private SkyPlaybackPositionUpdater updater;

    @Before
    public void setUp() throws Exception {
        user = new BackendUser("first");
        // The entitlement's id from the purchase is part of the video URL fetched next.
        String entitlement = user.buy("m1").getId();
        // Only the "content" node of the GET answer is mapped into the VideoDetailModel.
        video = ObjectMapperModule.objectMapper().treeToValue(
                user.call("GET", user.base + "/video/" + entitlement + "/m1/HD", null).path("content"), VideoDetailModel.class);
        RequestQueue queue = RequestQueueModule.requestQueue();
        // This queue is only a recorder: its cache and network are null and it has no threads, and
        // both overridden methods pass the work on to the module's queue.
        RequestQueue recording = new RequestQueue(null, null, 0) {
            @Override
            public <T> Request<T> add(Request<T> request) {
                // Only DELETE is told apart; every other method is written as "PUT", so sent holds
                // "DELETE url" or "PUT url".
                sent.add((request.getMethod() == Request.Method.DELETE ? "DELETE " : "PUT ") + request.getUrl());
                return queue.add(request);
            }

            @Override
            public void cancelAll(Object tag) {
                // Forwarded so a cancel by tag reaches the queue that actually holds the requests.
                queue.cancelAll(tag);
            }
        };
        // Every other dependency comes from its module; only the request queue is swapped for the
        // recorder.
        updater = new SkyPlaybackPositionUpdater(recording, setPlaybackPositionRequestFactory(), sendConcurrencyRequestFactory(), mainThreadHandler(),
                downloadsRepository(), authenticationErrorHandler(), androidConnectivityChecker(), getCCAuthKey(mainAppContext()));
    }

    @After
    public void tearDown() {
        user.stop();
    }

    private void startPlaying() throws Exception {
        // The proxy answers getCurrentPosition with the position field and getDuration with
        // 5_400_000 ms (90 minutes); every other call returns null.
        NexPlayerWrapper player = (NexPlayerWrapper) Proxy.newProxyInstance(NexPlayerWrapper.class.getClassLoader(), new Class<?>[]{NexPlayerWrapper.class},
                (proxy, method, args) -> "getCurrentPosition".equals(method.getName()) ? position : "getDuration".equals(method.getName()) ? 5_400_000 : null);
        // Starts with a callback that does nothing, the renewal and release links, the hook name
        // and key from the video details, false, and the film id "m1".
        updater.start(player, () -> { }, video.getLinkConcurrencyControl().getHRef(), video.getLinkConcurrencyControlRelease().getHRef(),
                video.getConcurrencyControlHookName(), video.getConcurrencyControlKey(), false, "m1");
    }

    /** Lets the answers arrive until the condition holds, for up to five seconds. */
    private boolean await(Callable<Boolean> done) throws Exception {
        return BackendUser.offMain(() -> {
            // 500 rounds of 10 ms gives the five seconds.
            for (int i = 0; i < 500 && !done.call(); i++) {
                Thread.sleep(10);
            }
            // Checked once more so the result is true when the condition came true on the last
            // sleep, and false after a timeout.
            return done.call();
        });
    }

    @Test
    public void aPlayerThatLosesItsPositionOnATickEndsTheStreamWithARelease() throws Exception {
        startPlaying();
        // The first heartbeat's answer gives the token that the next tick sends.
        assertTrue(await(() -> !((String) ReflectionHelpers.getField(updater, "token")).isEmpty()));

        // A position of -1 is what the player reports when it has lost its place.
        position = -1;
        // Calls the tick directly rather than waiting for the updater's own schedule.
        updater.heartbeat(false);

        // The stream's end shows up as a DELETE to the concurrency release link.
        assertTrue(await(() -> sent.contains("DELETE " + video.getLinkConcurrencyControlRelease().getHRef())));
    }

    @Test
    public void theWindowRegainingFocusKeepsThePlayersPosition() throws Exception {
        startPlaying();

        updater.focusChanged(true);

        // The expected 600 is the proxy's 600_000 ms expressed in seconds.
        assertEquals(600, updater.getCurrentPos());
    }
}
