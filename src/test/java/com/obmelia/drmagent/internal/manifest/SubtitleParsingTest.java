package com.obmelia.drmagent.internal.manifest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMContent.FourCC;
import com.lannebex.drmagent.DRMContent.SubtitleTrack;
import com.lannebex.drmagent.DRMContent.SubtitleTrackType;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.subtitles.Subtitle;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Subtitle segments parse, by their track's format, to the cues the player is shown at a time. */
@RunWith(RobolectricTestRunner.class)
public class SubtitleParsingTest {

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
        assertNull(cueAt(FourCC.SRT, srt, 0, 2700));
        // The segment starts 10 s in, so its first cue runs from 11 s.
        assertNull(cueAt(FourCC.SRT, srt, 10000, 1500));
        assertEquals("Hello", cueAt(FourCC.SRT, srt, 10000, 11500).getFullText().trim());
    }

    @Test
    public void webVttCuesWithoutHoursParse() {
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
        assertNull(cueAt(FourCC.TTML, ttml, 0, 2500));
    }

    @Test(expected = DRMAgentException.class)
    public void anUnsupportedFormatIsAParseError() {
        cueAt(FourCC.UNKNOWN, "x", 0, 0);
    }
}
