/*
 * Static helpers shared by the native-player code: finding a track's position in a track list,
 * building the ExoPlayer-backed media player, mapping subtitle keywords to a track type, checking
 * a codec against a per-player list, and detecting audio-only content. The two lookup maps are
 * filled once in the static initializer and only read afterwards. Any failure while creating the
 * player reaches the caller as a DRMAgentException.
 */
package com.obmelia.drmagent.internal.nativeplayer;

import android.content.Context;

import com.obmelia.drmagent.internal.AgentUtils;
import com.obmelia.drmagent.internal.DRMContentImpl;
import com.obmelia.drmagent.internal.PlayerType;
import com.obmelia.drmagent.internal.exoplayer.ExoplayerFactory;
import com.obmelia.drmagent.internal.exoplayer.ExoplayerMediaPlayer;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMContent.AudioTrack;
import com.lannebex.drmagent.DRMContent.SubtitleTrack;
import com.lannebex.drmagent.DRMContent.SubtitleTrackType;
import com.lannebex.drmagent.DRMContent.VideoQualityLevel;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.utils.AudioTrackHelper;
import com.lannebex.drmagent.utils.SubtitleTrackHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lua.StringLookup;

public final class NativePlayerUtils {

    public static String value;
    /**
     * Keyword lists per subtitle type. Lookups compare whole strings, so a keyword only matches if
     * the caller passes it in uppercase.
     */
    public static final Map<SubtitleTrackType, List<String>> subtitleKeywordsByType = new HashMap<SubtitleTrackType, List<String>>();
    /**
     * Uppercase codec names listed per player type. isUnsupportedSubtitle compares them with the
     * uppercased input.
     */
    public static final Map<PlayerType, List<String>> codecsByPlayer = new HashMap<PlayerType, List<String>>();

    static {
        StringLookup.load(NativePlayerUtils.class, 1022);

        // when creating this keywords list remember to always use uppercase
        subtitleKeywordsByType.put(SubtitleTrackType.SUBTITLE, Arrays.asList("SUBTITLES", "SUBT"));
        subtitleKeywordsByType.put(SubtitleTrackType.CLOSED_CAPTIONS, Arrays.asList("CLOSED-CAPTIONS", "CAPT"));

        // when creating this codecs list remember to always use uppercase
        codecsByPlayer.put(PlayerType.EXOPLAYER, Arrays.asList("DTSE"));
        codecsByPlayer.put(PlayerType.NEXPLAYER, Collections.<String>emptyList());
    }

    /**
     * Returns the position of the first track that AudioTrackHelper.isSame treats as a match. When
     * nothing matches, the count runs to the end, so three tracks with no match give 3, one past
     * the last valid index.
     */
    public static int indexOfAudioTrack(List<AudioTrack> tracks, AudioTrack targetTrack) {
        int result = 0;
        for (AudioTrack track : tracks) {
            if (AudioTrackHelper.isSame(track, targetTrack)) {
                break;
            }
            result++;
        }
        return result;
    }

    /**
     * Same search as indexOfAudioTrack but for subtitle tracks. A missing track yields
     * tracks.size(), not -1.
     */
    public static int indexOfSubtitleTrack(List<SubtitleTrack> tracks, SubtitleTrack targetTrack) {
        int result = 0;
        for (SubtitleTrack currentTrack : tracks) {
            if (SubtitleTrackHelper.isSame(currentTrack, targetTrack)) {
                break;
            }
            result++;
        }
        return result;
    }

    /**
     * A DRMAgentException from the factory is rethrown unchanged. Any other exception is wrapped
     * as MEDIA_PLAYER_PREPARATION_ERROR, keeping the cause and adding its message to a looked-up
     * prefix.
     */
    public static ExoplayerMediaPlayer createPlayer(Context context, DRMContentImpl content) throws DRMAgentException {
        ExoplayerMediaPlayer result;

        try {
            result = ExoplayerFactory.createPlayer(context, content);
        } catch (DRMAgentException e) {
            e.getMessage();
            throw e;
        } catch (Exception e) {
            e.getMessage();
            throw new DRMAgentException(
                    StringLookup.get(667) + e.getMessage(),
                    DRMError.MEDIA_PLAYER_PREPARATION_ERROR,
                    e);
        }

        return result;
    }

    /**
     * Returns the first type whose list contains the keyword exactly. Because the match is
     * case-sensitive, "subt" gives UNKNOWN while "SUBT" gives SUBTITLE.
     */
    public static SubtitleTrackType subtitleTypeForKeyword(String keyword) {
        for (Map.Entry<SubtitleTrackType, List<String>> entry : subtitleKeywordsByType.entrySet()) {
            if (entry.getValue().contains(keyword)) {
                return entry.getKey();
            }
        }
        return SubtitleTrackType.UNKNOWN;
    }

    /**
     * Picks the codec list keyed by AgentUtils.getAgentSettings(). A null codec counts as
     * unsupported. For EXOPLAYER, "dtse" uppercases to "DTSE", is found, and gives false. The
     * NEXPLAYER list is empty, so every codec gives true there.
     */
    public static boolean isUnsupportedSubtitle(String codec) {
        final List<String> supported = codecsByPlayer.get(AgentUtils.getAgentSettings());
        return codec == null || !supported.contains(codec.toUpperCase());
    }

    public static boolean isAudioOnly(List<VideoQualityLevel> qualities) {
        boolean result = false;
        // A single-element list is tested with equals(). Otherwise the loop below looks for the
        // same instance (==) anywhere in the list.
        if (qualities != null && !qualities.isEmpty() && qualities.size() == 1 && qualities.contains(DRMContent.AUDIO_ONLY_VIDEO_QUALITY_LEVEL)) {
            result = true;
        } else {
            for (VideoQualityLevel quality : qualities) {
                if (quality == DRMContent.AUDIO_ONLY_VIDEO_QUALITY_LEVEL) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
}
