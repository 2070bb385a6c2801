/*
 * Parses HLS playlists with HlsPlaylist2 and checks the result: a master playlist yields variant
 * playlists with bit rate and URL, and a media playlist yields segments with duration, byte range
 * and sequence number. Each playlist is built from a base URL plus its text, and parse must run
 * before the getters; the live test shows that reset followed by parse re-reads text on the same
 * object.
 */
package com.obmelia.drmagent.internal.hls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obmelia.drmagent.internal.cache.CacheManager;
import com.obmelia.drmagent.internal.manifest.MediaSegment;

import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An HLS playlist parses to its variants (a master list) or its segments (a media playlist). */
@RunWith(RobolectricTestRunner.class)
public class HlsPlaylistParsingTest {

    @Test
    public void masterPlaylistListsItsVariantsWithBitratesAndResolvedUrls() throws Exception {
        String master = "#EXTM3U\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\n"
                + "low/index.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=2400000,RESOLUTION=1280x720\n"
                + "http://cdn.invalid/high/index.m3u8\n";
        HlsPlaylist2 playlist = new HlsPlaylist2(new URL("http://localhost/movie/master.m3u8"), master);
        playlist.parse();

        assertFalse(playlist.isMediaPlaylist);
        List<HlsPlaylist2> variants = playlist.getVariants();
        assertEquals(2, variants.size());
        // Variants keep the order of their STREAM-INF lines and take BANDWIDTH as their bit rate.
        assertEquals(800000, variants.get(0).getVideoQualityLevel().mBitRate);
        assertEquals(2400000, variants.get(1).getVideoQualityLevel().mBitRate);
        assertEquals("http://localhost/movie/low/index.m3u8", variants.get(0).getUrl().toString());
        assertEquals("http://cdn.invalid/high/index.m3u8", variants.get(1).getUrl().toString());
    }

    @Test
    public void mediaPlaylistListsItsSegmentsWithDurationsAndByteRanges() throws Exception {
        String media = "#EXTM3U\n"
                + "#EXT-X-TARGETDURATION:10\n"
                + "#EXT-X-MEDIA-SEQUENCE:5\n"
                + "#EXTINF:9.5,\n"
                + "seg5.ts\n"
                + "#EXTINF:10.0,\n"
                + "#EXT-X-BYTERANGE:1000@200\n"
                + "seg6.ts\n"
                + "#EXT-X-ENDLIST\n";
        HlsPlaylist2 playlist = new HlsPlaylist2(new URL("http://localhost/movie/low/index.m3u8"), media);
        playlist.parse();

        assertTrue(playlist.isMediaPlaylist);
        List<MediaSegment> segments = playlist.getSegments();
        assertEquals(2, segments.size());
        // Segment URIs resolve against the media playlist's directory.
        assertEquals("http://localhost/movie/low/seg5.ts", segments.get(0).getSourceUrl().toString());
        assertEquals(9.5f, segments.get(0).getTotalDuration(), 0.001f);
        assertFalse(segments.get(0).hasByteRange());
        assertTrue(segments.get(1).hasByteRange());
        // EXT-X-BYTERANGE:1000@200 reads as length 1000 starting at offset 200; it applies only to
        // the segment after it, so seg5 has no range.
        assertEquals(200, segments.get(1).getByteRangeStart());
        assertEquals(1000, segments.get(1).getByteRangeLength());
        // The playlist duration is the sum of the EXTINF values, 9.5 + 10.0 = 19.5.
        assertEquals(19.5f, playlist.getTotalDuration(), 0.001f);
    }

    @Test
    public void liveRefreshInCompatibilityModeKeepsTheLastSecondsWithTheirSequenceNumbers() throws Exception {
        // There is no EXT-X-ENDLIST, so this media playlist is live; numbering starts at
        // MEDIA-SEQUENCE 7.
        String live = "#EXTM3U\n#EXT-X-TARGETDURATION:5\n#EXT-X-MEDIA-SEQUENCE:7\n"
                + "#EXTINF:4.5,\nseg7.ts\n#EXTINF:4.5,\nseg8.ts\n#EXTINF:4.5,\nseg9.ts\n";
        // A live media playlist marks its cache entry as it parses.
        CacheManager.cacheDirectory = java.nio.file.Files.createTempDirectory("live").toString();
        HlsPlaylist2 playlist = new HlsPlaylist2(new URL("http://localhost/live/index.m3u8"), live);
        playlist.setCompatibilityMode(true);
        playlist.parse();

        // Refreshed with no offset set, every segment stays.
        playlist.reset(live.getBytes());
        playlist.parse();
        assertEquals(3, playlist.getSegments().size());
        // Segment numbers count on from MEDIA-SEQUENCE, so seg7 is number 7.
        assertEquals(7, playlist.getSegments().get(0).getSegmentNumber());

        // Keeping the last 9 seconds skips the first 4.5 s segment.
        playlist.setSequenceOffset(9);
        // With a 9 s offset, the last two 4.5 s segments fill the 9 s, so seg7 is dropped and the
        // first kept segment keeps its own number 8 rather than being renumbered from 7.
        playlist.reset(live.getBytes());
        playlist.parse();
        List<MediaSegment> segments = playlist.getSegments();
        assertEquals(2, segments.size());
        assertEquals("http://localhost/live/seg8.ts", segments.get(0).getSourceUrl().toString());
        assertEquals(8, segments.get(0).getSegmentNumber());
    }
}
