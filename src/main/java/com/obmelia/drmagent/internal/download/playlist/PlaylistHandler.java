/*
 * Builds a ContentSource for offline download of an HLS playlist. prepare picks the variant for
 * the requested video quality, or uses the playlist itself when it is already a media playlist. It
 * creates the source under a key taken from the playlist URL and fills it with a VariantPlaylist
 * plus audio and subtitle playlists for the requested tracks. addSegments parses each chosen
 * playlist and turns every media segment into a Segment holding one UrlRequest. keyFor yields the
 * same key prepare uses, so BaseHandler.loadTask can look the source up.
 */
package com.obmelia.drmagent.internal.download.playlist;

import com.obmelia.drmagent.internal.cache.CacheManager;
import com.obmelia.drmagent.internal.cache.ContentSource;
import com.obmelia.drmagent.internal.cache.ContentSource.AudioPlaylist;
import com.obmelia.drmagent.internal.cache.ContentSource.Request;
import com.obmelia.drmagent.internal.cache.ContentSource.Segment;
import com.obmelia.drmagent.internal.cache.ContentSource.SegmentSink;
import com.obmelia.drmagent.internal.cache.ContentSource.SubtitlePlaylist;
import com.obmelia.drmagent.internal.cache.ContentSource.UrlRequest;
import com.obmelia.drmagent.internal.cache.ContentSource.VariantPlaylist;
import com.obmelia.drmagent.internal.download.BaseHandler;
import com.obmelia.drmagent.internal.download.ContentDownloader2.DownloadSession;
import com.obmelia.drmagent.internal.download.TrackSet;
import com.obmelia.drmagent.internal.manifest.MediaSegment;
import com.obmelia.drmagent.internal.hls.HlsPlaylist2;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMContent.AudioTrack;
import com.lannebex.drmagent.DRMContent.SubtitleTrack;
import com.lannebex.drmagent.DRMError;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import lua.StringLookup;

import static com.lannebex.drmagent.DRMContent.SINGLE_AUDIO_TRACK;

public final class PlaylistHandler extends BaseHandler {

    public PlaylistHandler(DownloadSession listener) {
        super(listener);
    }


    /**
     * Gets the cache key for the playlist of the request.
     */
    @Override
    protected final String keyFor(TrackSet playlistRequest) {

        // Any TrackSet that is not a PlaylistRequest fails this cast with ClassCastException.
        HlsPlaylist2 hlsPlaylist = ((PlaylistRequest)playlistRequest).playlistItem;

        return CacheManager.cacheKey(hlsPlaylist.getUrl().toString());
    }

    @Override
    public final ContentSource prepare(TrackSet playlistRequest) throws IOException {
        PlaylistRequest playlistRequest2 = (PlaylistRequest)playlistRequest;

        HlsPlaylist2 hlsPlaylist2 = playlistRequest2.playlistItem;

        URL baseUrl = hlsPlaylist2.getUrl();
        VariantPlaylist variant;

        String key = CacheManager.cacheKey(baseUrl.toString());

        // Find the variant matching the requested quality level
        HlsPlaylist2 matchedPlaylist;
        if(!hlsPlaylist2.isMediaPlaylist) {
            // A null result, meaning no variant for that level, is rejected below with
            // INVALID_PARAMETER.
            matchedPlaylist = hlsPlaylist2.findVariantForLevel(playlistRequest2.videoQuality);
        } else {
            // Already a media playlist, playlist handler will also accept a media playlist preparation
            matchedPlaylist = hlsPlaylist2;
        }

        if(matchedPlaylist == null) {
            throw new DRMAgentException("Variant playlist to prepare for offline download is not found",
                    DRMError.INVALID_PARAMETER);
        }

        // The source is keyed by the top-level playlist URL, not the chosen variant's URL, which
        // is the key keyFor reproduces.
        ContentSource p = CacheManager.createSource(key, baseUrl);

        variant = new VariantPlaylist(matchedPlaylist.getVideoQualityLevel(), matchedPlaylist.getTotalDuration());

        addSegments(baseUrl, matchedPlaylist, variant);
        p.setVariant(variant);

        // Audio and subtitle playlists are looked up in the top-level playlist's renditions, with
        // baseUrl still used to build their segment keys.
        p.setAudioTracks(buildAudioMap(baseUrl, hlsPlaylist2, playlistRequest2));
        p.setSubtitleTracks(buildSubtitleMap(baseUrl, hlsPlaylist2, playlistRequest2));
        return p;
    }

    private static Map<SubtitleTrack, SubtitlePlaylist> buildSubtitleMap(URL url, HlsPlaylist2 playlist, PlaylistRequest request) {
        // Requesting no subtitle tracks yields an empty map, whereas buildAudioMap never returns
        // an empty one.
        if(request.subtitleTracks == null) {
            return Collections.emptyMap();
        }

        HashMap<SubtitleTrack, ContentSource.SubtitlePlaylist> dest = new HashMap<>();

        // Renditions are only searched when the playlist is not a media playlist and has them; a
        // requested track without a matching rendition is simply left out of the map.
        if(!playlist.isMediaPlaylist && playlist.hasRenditions()) {
            HlsPlaylist2 chosen;
            for(SubtitleTrack subtitleTrack : request.subtitleTracks) {
                chosen = playlist.findSubtitleRendition(subtitleTrack);
                if(chosen != null) {
                    SubtitlePlaylist dexPlaylist = new SubtitlePlaylist(subtitleTrack);
                    addSegments(url, chosen, dexPlaylist);
                    // Keyed by the requested track, so callers can look playlists up with the same
                    // track objects they asked for.
                    dest.put(subtitleTrack, dexPlaylist);
                }
            }
        }
        return dest;
    }

    private static void addSegments(URL baseUrl, HlsPlaylist2 playlist, SegmentSink dest) {
        // A parse failure that is already a DRMAgentException passes through; any other exception
        // is wrapped as UNEXPECTED_CONTENT_ERROR with its cause kept.
        try {
            playlist.parse();
        } catch (DRMAgentException de) {
            throw de;
        } catch (Exception e) {
            throw new DRMAgentException(e.getMessage(), DRMError.UNEXPECTED_CONTENT_ERROR, e);
        }

        ContentSource.Segment s;

        for(MediaSegment segment : playlist.getSegments())
        {
            s = new Segment(dest);

            String atomicUrl = segment.getSourceUrl().toString();
            // Segments cut from one file by byte range share a URL, so a looked-up string plus the
            // range start is appended to make each cache key distinct; starts 0 and 4096 give two
            // keys. The request still fetches the plain URL.
            String uniqueUrl = atomicUrl;
            if(segment.hasByteRange()) {
                uniqueUrl += StringLookup.get(918) + segment.getByteRangeStart();
            }

            long number = segment.getSegmentNumber();

            // The request carries this same key, so the downloaded bytes are stored under the
            // segment's key.
            s.key = buildKey(baseUrl, uniqueUrl);
            UrlRequest request = new UrlRequest();
            request.segment = s;
            request.urlString = atomicUrl;
            request.key = s.key;
            // Range fields are only set for ranged segments; otherwise the request keeps
            // UrlRequest's defaults and isByteRange can distinguish the two cases.
            if (segment.hasByteRange()) {
                request.byteRangeStart = segment.getByteRangeStart();
                request.byteRangeLength = segment.getByteRangeLength();
            }
            // Each segment gets exactly one request.
            s.requests = Arrays.asList((Request)request);
            s.duration = segment.getTotalDuration();
            s.segmentNumber = segment.getSegmentNumber();

            dest.addSegment(s);
        }
    }

    private static Map<AudioTrack, AudioPlaylist> buildAudioMap(URL baseUrl,
                                                              HlsPlaylist2 hlsPlaylist, PlaylistRequest playlistRequest) {
        HashMap<AudioTrack, ContentSource.AudioPlaylist> dest = new HashMap<>();
        if(!hlsPlaylist.isMediaPlaylist && hlsPlaylist.hasRenditions()) {
            HlsPlaylist2 chosen;
            for(AudioTrack audioTrack : playlistRequest.audioTracks)
            {
                // Matching uses the requested video quality as well as the track.
                chosen = hlsPlaylist.findAudioRendition(playlistRequest.videoQuality, audioTrack);

                if (chosen != null) {
                    // The playlist is labelled with the rendition's own track, while the map key
                    // stays the requested track, so the two may differ.
                    AudioPlaylist dexPlaylist = new AudioPlaylist(chosen.getAudioTrack());
                    addSegments(baseUrl, chosen, dexPlaylist);
                    dest.put(audioTrack, dexPlaylist);
                }
            }
        }

        // The fallback entry gets no segments here, and media playlists always end up with it
        // because they skip the rendition search.
        if(dest.isEmpty()) {
            // If no audio tracks found, we put audio playlist into single audio track
            dest.put(SINGLE_AUDIO_TRACK, new AudioPlaylist(SINGLE_AUDIO_TRACK));
        }

        return dest;
    }

}
