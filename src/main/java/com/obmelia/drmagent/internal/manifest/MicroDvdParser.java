/*
 * Parses subtitle cues timed in frame numbers, turning each frame into milliseconds at a fixed 25
 * frames per second and adding the segment's start time. The byte-order mark picks how the bytes
 * are decoded. A multiline regex taken from StringLookup then finds the cues, with groups 1 and 2
 * as the start and end frames and group 3 as the text. Formatting codes in braces are stripped
 * from that text.
 */
package com.obmelia.drmagent.internal.manifest;

import com.obmelia.drmagent.internal.logging.DRMAgentLogger;
import com.lannebex.drmagent.subtitles.Interval;
import com.lannebex.drmagent.subtitles.Subtitle;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lua.StringLookup;

public final class MicroDvdParser {
    private static String tag;

    static {
        StringLookup.register(MicroDvdParser.class, 1053);
    }

    public static ArrayList<Subtitle> parse(byte[] data, long segstartTime) throws Exception {
        if (data == null) {
            return null;
        }

        final double FRAME_STEP = 1000.0 / 25.0; // milliseconds per frame at 25 frames per second
        final Pattern CUE_PATTERN =
                Pattern.compile(StringLookup.lookup(1364), Pattern.MULTILINE);
        final String text;

        // UTF-16 decoding reads the byte-order mark to choose endianness, so both UTF-16 cases
        // share one charset; without a recognised mark the platform default charset is used.
        ByteOrderMark bom = ByteOrderMark.detect(data);
        switch (bom) {
            case UTF32_BE: {
                text = new String(data, "UTF-32");
            } break;

            case UTF32_LE: {
                text = new String(data, "UTF-32");
            } break;

            case UTF16_BE: {
                text = new String(data, "UTF-16");
            } break;

            case UTF16_LE: {
                text = new String(data, "UTF-16");
            } break;

            case UTF8: {
                text = new String(data, "UTF-8");
            } break;

            default: {
                text = new String(data);
            } break;
        }

        Matcher m = CUE_PATTERN.matcher(text);
        ArrayList<Subtitle> captions = new ArrayList<>();

        while (m.find()) {
            // Example: frame 250 at 40 ms per frame is 10000 ms, so with segstartTime 5000 the cue
            // starts at 15000.
            int startTime = (int) segstartTime + (int) (Integer.parseInt(m.group(1)) * FRAME_STEP);
            int endTime = (int) segstartTime + (int) (Integer.parseInt(m.group(2)) * FRAME_STEP);
            // Brace-delimited codes are removed one pair at a time (non-greedy match), and each
            // '|' becomes a CRLF line break.
            Subtitle subtitle = new Subtitle(
                    new Interval(startTime, endTime),
                    m.group(3).replaceAll("\\{.*?\\}", "").replaceAll("\\|", "\r\n")
            );
            captions.add(subtitle);
            if (DRMAgentLogger.isLoggableV()) {
                subtitle.toString();
            }
        }

        // Returns null, not an empty list, when no cue matched.
        return captions.isEmpty() ? null : captions;
    }
}
