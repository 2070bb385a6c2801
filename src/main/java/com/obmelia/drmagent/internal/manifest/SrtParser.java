/*
 * Parses subtitle text made of blocks separated by blank lines into Subtitle objects offset by the
 * segment start time. Each block holds a 'start --> end' timing line followed by cue text. The
 * byte-order mark picks the decoding and the text is split into blocks. CUE_PATTERN pulls the two
 * timestamps and the text out of each block, and parseTimestamp turns each timestamp into
 * milliseconds.
 */
package com.obmelia.drmagent.internal.manifest;

import com.obmelia.drmagent.internal.logging.DRMAgentLogger;
import com.lannebex.drmagent.subtitles.Interval;
import com.lannebex.drmagent.subtitles.Subtitle;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lua.StringLookup;

public final class SrtParser {
    private static String tag;

    static {
        StringLookup.register(SrtParser.class, 1052);
    }

    public static final Pattern DIGITS = Pattern.compile("\\d+");

    /**
     * An optional leading line (such as a cue identifier) comes first, then the two timestamps
     * with a comma or dot before the fraction. The rest of the timing line is skipped, and group 3
     * takes everything after it across lines because of DOTALL.
     */
    public static final Pattern CUE_PATTERN = Pattern.compile(
            "(?:^.*$)?((?:\\d+:)?\\d+:\\d+(?:,|\\.)\\d+) --> ((?:\\d+:)?\\d+:\\d+(?:," +
                    "|\\.)\\d+).*?$(.*)", Pattern.DOTALL | Pattern.MULTILINE);

    /**
     * Timestamps have three or four digit groups; strings shorter than 10 characters are read as
     * minutes:seconds.fraction and start at the minutes scale. Example: "01:02.500" (9 chars)
     * gives 60000 + 2000 + 500 = 62500, and "00:01:02,500" gives the same.
     */
    private static int parseTimestamp(String s) {
        Matcher matcher = DIGITS.matcher(s);
        int index = s.length() < 10 ? 1 : 0;
        int[] scale = new int[]{3600000, 60000, 1000, 1};
        int durMs = 0;
        while (matcher.find()) {
            durMs += Integer.parseInt(matcher.group()) * scale[index++];
        }
        return durMs;
    }

    public static List<Subtitle> parse(byte[] data, long segstartTime) throws Exception {
        if (data == null) {
            return null;
        }
        ByteOrderMark bom = ByteOrderMark.detect(data);
        String text;
        switch (bom) {
            case UTF32_BE: {
                // The charset name comes from StringLookup and is used for both UTF-32 cases.
                text = new String(data, StringLookup.lookup(1362));
            } break;

            case UTF32_LE: {
                text = new String(data, StringLookup.lookup(1362));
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
            }
        }

        // Blocks are split at two or more line breaks, with whitespace allowed after each; blocks
        // without a timing line, such as a header block, do not match and are skipped.
        String[] strVTT = text.split("(\\r?\\n\\s*){2,}");
        List<Subtitle> captions = new ArrayList<>();
        for (int i = 0; i < strVTT.length; i++) {
            Matcher m = CUE_PATTERN.matcher(strVTT[i]);
            if (m.find()) {
                int startTime = (int) segstartTime + parseTimestamp(m.group(1));
                int endTime = (int) segstartTime + parseTimestamp(m.group(2));
                // Tags in angle brackets are removed, even across lines, then '|' becomes CRLF and
                // the text is trimmed.
                Subtitle subtitle = new Subtitle(new Interval(startTime, endTime),
                        m.group(3).replaceAll("(?s)<.*?>", "")
                                .replaceAll("\\|", "\r\n").trim()
                );
                captions.add(subtitle);
                if (DRMAgentLogger.isLoggableV()) {
                    subtitle.toString();
                }
            }
        }
        // Unlike MicroDvdParser, this returns an empty list rather than null when no block
        // matched.
        return captions;
    }
}
