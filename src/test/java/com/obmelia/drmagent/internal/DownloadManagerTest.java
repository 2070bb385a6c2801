package com.obmelia.drmagent.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obmelia.drmagent.internal.cache.CacheManager;
import com.obmelia.drmagent.internal.descriptor.DescriptorManifest;
import com.obmelia.drmagent.internal.download.DownloadListener;
import com.obmelia.drmagent.internal.download.DownloadManagerImpl;
import com.obmelia.drmagent.internal.hls.HlsPlaylist2;
import com.obmelia.drmagent.internal.http.ConnectionFactory;
import com.obmelia.drmagent.internal.http.MediaDownloader;
import com.lannebex.drmagent.DRMCacheState;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMContentFormat;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.DRMScheme;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The download manager queues an HLS download, runs it into the cache, resumes from the cache and removes it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private final AtomicInteger segmentRequests = new AtomicInteger();
    private URI playlistUri;
    private DRMContentImpl content;

    @Before
    public void setUp() throws Exception {
        CacheManager.cacheDirectory = folder.getRoot().getPath();
        AgentUtils.settingsStore = new ConnectionFactory();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v/", exchange -> {
            segmentRequests.incrementAndGet();
            byte[] body = ("segment " + exchange.getRequestURI().getPath()).getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        playlistUri = URI.create("http://127.0.0.1:" + server.getAddress().getPort() + "/v/index.m3u8");
        String media = "#EXTM3U\n#EXT-X-TARGETDURATION:4\n"
                + "#EXTINF:4.0,\nseg0.ts\n#EXTINF:4.0,\nseg1.ts\n#EXTINF:2.0,\nseg2.ts\n#EXT-X-ENDLIST\n";
        content = new DRMContentImpl(playlistUri, DRMScheme.CLEARTEXT, DRMContentFormat.HTTP_LIVE_STREAMING, Collections.<DRMHeaderInfo>emptyList());
        // Parsed when the content is created, as the agent does.
        HlsPlaylist2 playlist = new HlsPlaylist2(playlistUri.toURL(), media);
        playlist.parse();
        content.setMediaManifest(new DescriptorManifest(playlist, null));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static final class Completion implements DownloadListener {
        final CountDownLatch complete = new CountDownLatch(1);
        volatile DRMError error;

        @Override public void onError(DRMError error) { this.error = error; complete.countDown(); }
        @Override public void onSegmentComplete(URL url, int id, int priority) { complete.countDown(); }
        @Override public void onSegmentRetry(URL url, int id, int priority, int attempt) { }
        @Override public void onSegmentRange(URL url, int id, int range, int offset, int length) { }
        @Override public void onBytesLoaded(URL url, int total, int cached, int loaded) { }
    }

    @Test
    public void downloadIsQueuedRunsIntoTheCacheResumesFromItAndIsRemoved() throws Exception {
        DownloadManagerImpl manager = new DownloadManagerImpl();
        Completion first = new Completion();
        UUID id = manager.createDownload(new DRMContent.DownloadAndPlayRequest(), content, first);
        // Queued, not yet running.
        assertTrue(manager.retrieveDownloadingDRMContent().isEmpty());
        assertEquals(DRMCacheState.NONE, manager.getCacheState(playlistUri));

        manager.startDownload(id);
        assertTrue(first.complete.await(20, TimeUnit.SECONDS));
        assertEquals(null, first.error);
        assertEquals(3, segmentRequests.get());
        assertEquals(DRMCacheState.COMPLETE, manager.getCacheState(playlistUri));
        // A completed download leaves the list of running ones (just after its completion callback).
        assertTrue(dropped(manager));
        assertFalse(manager.cancelDownload(id));

        // Created again, the download resumes from the cache and fetches nothing.
        Completion again = new Completion();
        UUID resumed = manager.createDownload(new DRMContent.DownloadAndPlayRequest(), content, again);
        manager.startDownload(resumed);
        assertTrue(again.complete.await(20, TimeUnit.SECONDS));
        assertEquals(3, segmentRequests.get());

        // Removing clears what it cached.
        assertTrue(manager.clearCachedData(playlistUri));
        assertEquals(DRMCacheState.NONE, manager.getCacheState(playlistUri));
        assertFalse(manager.clearCachedData(playlistUri));
    }

    @Test
    public void cancelledDownloadIsDroppedAndLaterOnesStillRun() throws Exception {
        DownloadManagerImpl manager = new DownloadManagerImpl();
        UUID id = manager.createDownload(new DRMContent.DownloadAndPlayRequest(), content, new Completion());
        manager.startDownload(id);
        assertEquals(Collections.singletonList(content), manager.retrieveDownloadingDRMContent());
        assertTrue(manager.cancelDownload(id));
        assertTrue(manager.retrieveDownloadingDRMContent().isEmpty());

        Completion next = new Completion();
        manager.startDownload(manager.createDownload(new DRMContent.DownloadAndPlayRequest(), content, next));
        assertTrue(next.complete.await(20, TimeUnit.SECONDS));
        assertEquals(DRMCacheState.COMPLETE, manager.getCacheState(playlistUri));
        assertTrue(dropped(manager));
        assertEquals(0, manager.cancelAllPendingDownloads());
    }

    @Test
    public void aRedirectToARelativeLocationIsFollowed() throws Exception {
        server.createContext("/moved/", exchange -> {
            exchange.getResponseHeaders().set("Location", "../v/seg9.ts");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        MediaDownloader.DownloadResult result = new MediaDownloader.DownloadResult();
        MediaDownloader.executeRequest(new MediaDownloader.DownloadRequest(MediaDownloader.HttpMethod.GET,
                playlistUri.resolve("/moved/seg9.ts").toURL(), 0), result);
        assertEquals("segment /v/seg9.ts", new String(result.body));
    }

    @Test
    public void aServerIgnoringByteRangesStillGivesOnlyTheRequestedPart() throws Exception {
        byte[] file = "0123456789abcdefghij".getBytes();
        server.createContext("/whole/", exchange -> {
            // Every request gets the whole file, whatever range it asks for.
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(200, head ? -1 : file.length);
            if (!head) {
                exchange.getResponseBody().write(file);
            }
            exchange.close();
        });
        URL url = playlistUri.resolve("/whole/media.mp4").toURL();
        boolean acceptUnsupportedByteRangeServers = AgentUtils.settingsStore.debugLogging;
        AgentUtils.settingsStore.debugLogging = true;
        try {
            MediaDownloader.DownloadRequest request = new MediaDownloader.DownloadRequest(MediaDownloader.HttpMethod.GET, url, 5);
            request.offset = 10;
            MediaDownloader.DownloadResult result = new MediaDownloader.DownloadResult();
            MediaDownloader.executeRequest(request, result);
            assertEquals("abcde", new String(result.body));

            MediaDownloader.DownloadRequest streamed = new MediaDownloader.DownloadRequest(MediaDownloader.HttpMethod.GET, url, 5);
            streamed.offset = 10;
            streamed.streamResult = true;
            MediaDownloader.DownloadResult streamedResult = new MediaDownloader.DownloadResult();
            MediaDownloader.executeRequest(streamed, streamedResult);
            try (InputStream in = streamedResult.stream) {
                assertEquals(5, streamedResult.length);
                assertEquals("abcde", new String(in.readAllBytes()));
            }
        } finally {
            AgentUtils.settingsStore.debugLogging = acceptUnsupportedByteRangeServers;
        }
    }

    /** The manager drops a finished download on its own thread, right after the completion callback. */
    private static boolean dropped(DownloadManagerImpl manager) throws InterruptedException {
        for (int i = 0; i < 100 && !manager.retrieveDownloadingDRMContent().isEmpty(); i++) {
            Thread.sleep(50);
        }
        return manager.retrieveDownloadingDRMContent().isEmpty();
    }
}
