/*
 * Exercises the response cache through two front ends: HttpCache for single keyed responses and
 * their locks, and CacheManager for whole manifests of segments. Each test runs against a fresh
 * temporary directory that setUp installs in CacheManager's static fields, so stored entries and
 * manifests last only for that test.
 */
package com.obmelia.drmagent.internal.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HttpCacheTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * CacheManager keeps its directory and on/off switch in static fields, so both are set before
     * each test; TemporaryFolder gives every test its own empty directory and removes it
     * afterwards.
     */
    @Before
    public void setUp() {
        CacheManager.cacheDirectory = folder.getRoot().getPath();
        CacheManager.cacheEnabled = true;
    }

    @Test
    public void storedResponseIsServedByItsKeyOnly() {
        // The key is built from URL, method and a third argument left null; the POST lookup at the
        // end shows the method is part of the key, so the same URL under POST finds nothing.
        String key = HttpCache.buildKey("http://localhost/a.m3u8", "GET", null);
        byte[] body = "#EXTM3U".getBytes(StandardCharsets.UTF_8);
        assertFalse(HttpCache.contains(key));

        // The arguments are key, method, status code, raw header text, body length and body
        // buffer; the lookup below must give back the status, headers and bytes as stored.
        HttpCache.store(HttpCache.createEntry(key, "GET", 200, "Content-Type: x", body.length, ByteBuffer.wrap(body)));

        CacheEntry entry = HttpCache.getEntry(key);
        assertEquals(200, entry.responseCode);
        assertEquals("Content-Type: x", entry.headers);
        assertArrayEquals(body, entry.getData());
        assertNull(HttpCache.getEntry(HttpCache.buildKey("http://localhost/a.m3u8", "POST", null)));
    }

    @Test
    public void aKeyIsFilledByOneHolderAtATime() {
        String key = HttpCache.buildKey("http://localhost/b", "GET", null);
        // tryLock succeeds only for the first holder; a second attempt on the same key fails, and
        // isEntryReady stays false until unlock releases the key.
        assertTrue(HttpCache.tryLock(key));
        assertFalse(HttpCache.tryLock(key));
        assertFalse(CacheManager.isEntryReady(key));
        HttpCache.unlock(key);
        assertTrue(CacheManager.isEntryReady(key));
    }

    @Test
    public void downloadManifestSurvivesTheCacheAndTellsWhatIsMissing() throws Exception {
        String id = CacheManager.getCacheId("http://localhost/c.m3u8");
        ContentSource source = CacheManager.createSource(id, new URL("http://localhost/c.m3u8"));
        ContentSource.VariantPlaylist variant = new ContentSource.VariantPlaylist(null, 20f);
        // Builds a variant of two 10 s segments, each fetched by a single URL request whose key
        // matches the segment's cache key.
        for (int i = 0; i < 2; i++) {
            ContentSource.Segment segment = new ContentSource.Segment(variant);
            segment.key = CacheManager.buildKey("http://localhost/c.m3u8", "s" + i, null);
            ContentSource.UrlRequest request = new ContentSource.UrlRequest();
            request.key = segment.key;
            segment.requests = Collections.<ContentSource.Request>singletonList(request);
            segment.duration = 10f;
            variant.addSegment(segment);
        }
        source.setVariant(variant);
        CacheManager.saveManifest(source);

        // Only the first clip's data is saved, so the integrity check fails and the reloaded
        // manifest counts 2 segments with 1 completed, which the cache info reports as PARTIAL.
        CacheManager.saveEntry(CacheManager.createEntry(variant.getClips().get(0).cacheKey, "GET", 200, null, 1, new byte[] {1}));
        assertFalse(CacheManager.checkIntegrity(id, true));
        ContentSource loaded = CacheManager.get(id);
        assertEquals(2, loaded.getSegmentCount());
        assertEquals(1, loaded.getCompletedCount());
        assertEquals(com.lannebex.drmagent.DRMCacheState.PARTIAL, CacheManager.getCacheInfo(id).getDRMCacheState());

        // Deleting with true removes the manifest and, as the final lookup shows, the segment
        // entry saved under it.
        CacheManager.deleteCache(id, true);
        assertFalse(CacheManager.hasCache(id));
        assertNull(CacheManager.getEntry(variant.getClips().get(0).cacheKey));
    }
}
