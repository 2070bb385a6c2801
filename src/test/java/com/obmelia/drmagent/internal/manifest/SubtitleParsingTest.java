/*
 * Feeds SRT, WebVTT and TTML text through SubtitleManager and checks which cue comes back for a
 * playback time, including how the segment's start time shifts every cue and how TTML nests
 * timing. The last test runs the manager's worker thread against a listener that supplies position
 * and track, and checks what showSubtitle receives as the position moves.
 */
package com.obmelia.drmagent.internal.manifest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMContent.FourCC;
import com.lannebex.drmagent.DRMContent.SubtitleTrack;
import com.lannebex.drmagent.DRMContent.SubtitleTrackType;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.subtitles.Interval;
import com.lannebex.drmagent.subtitles.Subtitle;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Subtitle segments parse, by their track's format, to the cues the player is shown at a time. */
@RunWith(RobolectricTestRunner.class)
public class SubtitleParsingTest {

    /**
     * A fresh manager is used on each call, so no cues carry over between asserts; the bytes are
     * parsed in the track's FourCC with segmentStart in ms added to each cue, and the cue covering
     * timeMs is returned, or null.
     */
    private static Subtitle cueAt(FourCC format, String data, long segmentStart, long timeMs) {
        SubtitleTrack track = new SubtitleTrack("en", "English " + format, SubtitleTrackType.SUBTITLE, Collections.<String, String>emptyMap(), format);
        SubtitleManager manager = new SubtitleManager();
        manager.parseSubtitles(track, data.getBytes(StandardCharsets.UTF_8), segmentStart);
        return manager.getSubtitleAt(track, timeMs);
    }

    @Test
    public void srtCuesAreShownInTheirIntervalOffsetBySegmentStart() {
        String srt = "1\n00:00:01,000 --> 00:00:02,500\nHello\n\n2\n00:00:03,000 --> 00:00:04,000\nWorld\n";
        assertEquals("Hello", cueAt(FourCC.SRT, srt, 0, 1500).getFullText().trim());
        assertEquals("World", cueAt(FourCC.SRT, srt, 0, 3500).getFullText().trim());
        // 2700 ms falls between the first cue's end at 2500 and the second's start at 3000.
        assertNull(cueAt(FourCC.SRT, srt, 0, 2700));
        // The segment starts 10 s in, so its first cue runs from 11 s.
        assertNull(cueAt(FourCC.SRT, srt, 10000, 1500));
        // Offset by 10000 ms, the first cue covers 11000 to 12500, which holds 11500.
        assertEquals("Hello", cueAt(FourCC.SRT, srt, 10000, 11500).getFullText().trim());
    }

    @Test
    public void webVttCuesWithoutHoursParse() {
        // The WebVTT timestamps carry minutes, seconds and milliseconds with no hour field.
        String vtt = "WEBVTT\n\n00:01.000 --> 00:02.000\nFirst line\n";
        assertEquals("First line", cueAt(FourCC.VTT, vtt, 0, 1200).getFullText().trim());
    }

    @Test
    public void ttmlParagraphsBecomeCues() {
        String ttml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<tt xmlns=\"http://www.w3.org/ns/ttml\"><body><div>"
                + "<p begin=\"00:00:01.000\" end=\"00:00:02.000\">Bonjour</p>"
                + "</div></body></tt>";
        assertEquals("Bonjour", cueAt(FourCC.TTML, ttml, 0, 1500).getFullText().trim());
        // 2500 ms lies after the paragraph ends at 2000.
        assertNull(cueAt(FourCC.TTML, ttml, 0, 2500));
    }

    @Test(expected = DRMAgentException.class)
    public void anUnsupportedFormatIsAParseError() {
        // A format with no parser must raise DRMAgentException rather than return null.
        cueAt(FourCC.UNKNOWN, "x", 0, 0);
    }

    private static final String TT = "<?xml version=\"1.0\" encoding=\"utf-8\"?><tt xmlns=\"http://www.w3.org/ns/ttml\"><body>";

    @Test
    public void ttmlParagraphInAnUndeclaredRegionStillParses() {
        // The region attribute names a region the document never declares; the paragraph must
        // still come out as a cue.
        String ttml = TT + "<div><p region=\"bottom\" begin=\"00:00:01.000\" end=\"00:00:02.000\">Bonjour</p></div></body></tt>";
        assertEquals("Bonjour", cueAt(FourCC.TTML, ttml, 0, 1500).getFullText().trim());
    }

    @Test
    public void ttmlSegmentStartIsAddedOnceToNestedTimes() {
        // The div runs from 15 s in the 5 s segment, so its paragraph runs from 16 s to 17 s.
        String ttml = TT + "<div begin=\"00:00:10.000\" end=\"00:00:20.000\">"
                + "<p begin=\"00:00:01.000\" end=\"00:00:02.000\">Bonjour</p></div></body></tt>";
        // The paragraph's times count from its div, and the segment start is added once: 5000 +
        // 10000 + 1000 = 16000 to 17000, so 16500 is inside.
        assertEquals("Bonjour", cueAt(FourCC.TTML, ttml, 5000, 16500).getFullText().trim());
    }

    @Test
    public void ttmlTextAfterALineBreakKeepsItsFirstLetter() {
        // The newline before the text must be dropped without taking the B with it.
        String ttml = TT + "<div><p begin=\"00:00:01.000\" end=\"00:00:02.000\">\nBonjour</p></div></body></tt>";
        assertEquals("Bonjour", cueAt(FourCC.TTML, ttml, 0, 1500).getFullText().trim());
    }

    @Test
    public void anEndedCueIsClearedInTheGapBeforeTheNext() throws Exception {
        final SubtitleTrack track = new SubtitleTrack("en", "English", SubtitleTrackType.SUBTITLE, Collections.<String, String>emptyMap(), FourCC.SRT);
        final AtomicLong position = new AtomicLong(1500);
        final AtomicReference<Subtitle> shown = new AtomicReference<>();
        SubtitleManager manager = new SubtitleManager();
        // Cues go in already parsed: Hello at 1000 to 2000 ms, World at 5000 to 6000 ms.
        manager.addSubtitles(track, Arrays.asList(new Subtitle(new Interval(1000, 2000), "Hello"), new Subtitle(new Interval(5000, 6000), "World")));
        manager.setListener(new SubtitleManager.PlaybackListener() {
            public long getPosition() { return position.get(); }
            public SubtitleTrack getCurrentTrack() { return track; }
            public void showSubtitle(Subtitle subtitle) { shown.set(subtitle); }
        });
        manager.startWorker();
        try {
            awaitShown(shown, "Hello");
            // 3000 ms lies in the gap between the two cues, where Hello is expected to be cleared
            // once interruptWorker has been called.
            position.set(3000);
            manager.interruptWorker();
            awaitShown(shown, null);
        } finally {
            // stopWorker runs even when an assertion fails, so the worker thread does not outlive
            // the test.
            manager.stopWorker();
        }
    }

    private static void awaitShown(AtomicReference<Subtitle> shown, String text) throws InterruptedException {
        // Polls every 50 ms for at most 40 rounds, about 2 s, until the last shown subtitle has
        // the wanted text; an unset reference is reported as (nothing) in the final assertion.
        for (int i = 0; i < 40 && (shown.get() == null || !Objects.equals(text, shown.get().getFullText())); i++) {
            Thread.sleep(50);
        }
        assertEquals(text, shown.get() == null ? "(nothing)" : shown.get().getFullText());
    }
}
