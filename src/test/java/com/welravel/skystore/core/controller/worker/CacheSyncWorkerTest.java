/*
 * Runs CacheSyncWorker directly for a signed-in back-end user and checks, through the Volley
 * request queue's cache, which pages it fetched. sync() builds the worker's input and runs doWork
 * through BackendUser.offMain, so the main looper can deliver the responses meanwhile. It then
 * returns those of the given paths whose full URL, the base plus the path, is a cache key, in the
 * order they were given.
 */
package com.welravel.skystore.core.controller.worker;

import static org.junit.Assert.assertEquals;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.android.volley.Cache;
import com.welravel.skystore.core.controller.task.BackendUser;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

/** The offline cache sync that sign-in starts: help and library pages are fetched into the request cache. */
@RunWith(RobolectricTestRunner.class)
public class CacheSyncWorkerTest {
    private BackendUser user;

    @Before
    public void setUp() throws Exception {
        user = new BackendUser("reader");
    }

    @After
    public void tearDown() {
        user.stop();
    }

    /** Runs the worker as WorkManager does, with the input CacheSyncService gives it, and lists which of the paths are cached. */
    private List<String> sync(String... paths) throws Exception {
        // The library pages are fetched fresh rather than taken from the cache.
        Data input = new Data.Builder().putBoolean("useCacheForMyLibrary", false).build();
        BackendUser.offMain(() -> new CacheSyncWorker(RuntimeEnvironment.getApplication(), new WorkerParameters(UUID.randomUUID(), input,
                Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null)).doWork());
        Cache cache = RequestQueueModule.requestQueue().getCache();
        // Order is kept and uncached paths are dropped, so comparing with the full list names
        // exactly the pages that are missing.
        return List.of(paths).stream().filter(path -> cache.contains(user.base + path)).collect(Collectors.toList());
    }

    @Test
    public void helpAndTheSignedInUsersLibraryAreCachedForOfflineUse() throws Exception {
        // The purchase comes before the sync so the library lists m3, and its asset and options
        // pages are expected in the cache.
        user.buy("m3");
        List<String> all = List.of("/faq/signing-in", "/faq/rentals", "/banners/about", "/user/library/movies", "/user/library/tv",
                "/assets/m3", "/user/options/m3");
        assertEquals(all, sync(all.toArray(new String[0])));
    }
}
