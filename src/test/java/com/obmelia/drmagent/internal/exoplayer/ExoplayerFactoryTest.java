/*
 * Builds a DRMContentImpl directly through its non-public constructor, outside any agent, and
 * calls ExoplayerFactory.createPlayer for it from a worker thread. The test passes only when that
 * call fails with a DRMAgentException carrying UNEXPECTED_CONTENT_ERROR, so a failure raised while
 * building the player must reach the thread that called createPlayer.
 */
package com.obmelia.drmagent.internal.exoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obmelia.drmagent.internal.DRMContentImpl;
import com.obmelia.drmagent.internal.DRMHeaderInfo;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMContentFormat;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.DRMScheme;

import java.lang.reflect.Constructor;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A player that can't be built on its thread is reported to the caller of createPlayer. */
@RunWith(RobolectricTestRunner.class)
public class ExoplayerFactoryTest {

    @Test
    public void failureOnThePlayerThreadReachesTheCaller() throws Exception {
        // setAccessible is needed because the four-argument constructor is not public.
        Constructor<DRMContentImpl> constructor = DRMContentImpl.class.getDeclaredConstructor(URI.class, DRMScheme.class, DRMContentFormat.class, List.class);
        constructor.setAccessible(true);
        // A content that no agent has opened: building its player fails on the player thread.
        DRMContentImpl content = constructor.newInstance(URI.create("http://127.0.0.1/v/movie.mp4"), DRMScheme.CLEARTEXT, DRMContentFormat.MP4, Collections.<DRMHeaderInfo>emptyList());
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Running createPlayer on its own executor turns a thrown exception into an
        // ExecutionException and bounds a hang by the 10 s get; a TimeoutException from get also
        // fails the test.
        Future<ExoplayerMediaPlayer> player = executor.submit(() -> ExoplayerFactory.createPlayer(RuntimeEnvironment.getApplication(), content));
        try {
            player.get(10, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof DRMAgentException);
            assertEquals(DRMError.UNEXPECTED_CONTENT_ERROR, ((DRMAgentException) e.getCause()).getDRMError());
            return;
        } finally {
            // shutdownNow runs on every path, ending the executor thread whether createPlayer
            // returned, threw or is still waiting.
            executor.shutdownNow();
        }
        // Reached only when get returned a player without throwing.
        throw new AssertionError("createPlayer returned a player");
    }
}
