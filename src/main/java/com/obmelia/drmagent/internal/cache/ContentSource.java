/*
 * Describes one content's download as a cache item: a header with the id followed by a
 * length-prefixed, Java-serialized Content that holds the URL, the video variant and the audio and
 * subtitle playlists. Tracks take their clips through addSegment, which numbers each segment and
 * turns its requests into chunks keyed by the request key. CacheManager later sets each clip's
 * done flag from the chunk files it finds, and the counting and completeness methods read only
 * those flags. Tracks are always visited in the order variant, audio, subtitles, and the maps keep
 * insertion order.
 */
package com.obmelia.drmagent.internal.cache;

import com.lannebex.android.xoplayer.upstream.DataSpec;
import com.lannebex.drmagent.DRMContent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The download manifest of one content: its video variant (the default track), the audio
 * renditions (primary tracks) and the subtitle renditions (secondary tracks), each a list of clips
 * whose chunks are cached one by one.
 */
public final class ContentSource extends CacheItem {

    /** The cache key of this manifest. */
    public String id;

    /**
     * Never null: it starts empty and readContent replaces it as a whole.
     */
    private Content content = new Content();

    public ContentSource(int version) {
        super(CacheItemType.CACHED_MEDIA_INFO, version);
    }

    ContentSource(String id, URL url) {
        this(10);
        this.id = id;
        this.cacheName = id;
        // A new manifest may be overwritten and evicted until CacheManager.store marks it to keep.
        this.allowOverwrite = true;
        // The URL must not be null, as only its string form is kept.
        this.content.url = url.toString();
    }

    /**
     * Written in one piece by writeContent, so everything reachable from it is part of the stored
     * manifest.
     */
    private static final class Content implements Serializable {
        String url;
        VariantPlaylist variant;
        Map<DRMContent.AudioTrack, AudioPlaylist> audio = new LinkedHashMap<>();
        Map<DRMContent.SubtitleTrack, SubtitlePlaylist> subtitles = new LinkedHashMap<>();
    }

    /** One unit of work of a download: fetching one cache entry. */
    public static class Request implements Serializable {
    }

    public static class Chunk extends Request {
        public String cacheKey;
    }

    /** A URL, or a byte range of it, cached under key. */
    public static final class UrlRequest extends Chunk {
        public String key;
        public String urlString;
        public long byteRangeStart = -1;
        public long byteRangeLength = -1;
        public Segment segment;

        public boolean isByteRange() {
            // A length of zero or the default -1 means the whole URL is requested.
            return this.byteRangeLength > 0;
        }
    }

    /** One position of a track; done once all its chunks are cached. */
    public static class Clip implements Serializable {
        public String cacheKey;
        public List<? extends Chunk> chunks = new ArrayList<>();
        /**
         * Set by CacheManager.check and cleared by deleteCache, not by the download itself.
         */
        public boolean done;
        public int index;
        /**
         * Only summed by getDownloadedSize, and only for clips that are done.
         */
        public float size;
    }

    public static final class Segment extends Clip {
        public final SegmentSink parent;
        public String key;
        public List<Request> requests;
        public float duration;
        public long segmentNumber;

        public Segment(SegmentSink parent) {
            this.parent = parent;
        }
    }

    public interface SegmentSink {
        void addSegment(Segment segment);
    }

    public abstract static class Track implements SegmentSink, Serializable {
        private final List<Clip> clips = new ArrayList<>();

        public final List<Clip> getClips() {
            return this.clips;
        }

        @Override
        public final void addSegment(Segment segment) {
            // The index is the position the segment takes in this track: the first gets 0, the
            // next 1.
            segment.index = this.clips.size();
            segment.cacheKey = segment.key;
            List<Chunk> chunks = new ArrayList<>();
            for (Request request : segment.requests) {
                if (request instanceof UrlRequest) {
                    ((UrlRequest) request).cacheKey = ((UrlRequest) request).key;
                }
                // Every request must be a Chunk, or the cast throws ClassCastException; requests
                // must not be null.
                chunks.add((Chunk) request);
            }
            segment.chunks = chunks;
            this.clips.add(segment);
        }

        public final float getDuration() {
            float duration = 0;
            for (Clip clip : this.clips) {
                // Clips that are not Segments add no duration.
                duration += clip instanceof Segment ? ((Segment) clip).duration : 0;
            }
            return duration;
        }
    }

    public abstract static class PrimaryTrack extends Track {
    }

    public abstract static class SecondaryTrack extends Track {
    }

    public static final class VariantPlaylist extends Track {
        public final DRMContent.VideoQualityLevel videoQualityLevel;
        public final float totalDuration;

        public VariantPlaylist(DRMContent.VideoQualityLevel videoQualityLevel, float totalDuration) {
            this.videoQualityLevel = videoQualityLevel;
            this.totalDuration = totalDuration;
        }
    }

    public static final class AudioPlaylist extends PrimaryTrack {
        public final DRMContent.AudioTrack audioTrack;

        public AudioPlaylist(DRMContent.AudioTrack audioTrack) {
            this.audioTrack = audioTrack;
        }
    }

    public static final class SubtitlePlaylist extends SecondaryTrack {
        public final DRMContent.SubtitleTrack subtitleTrack;

        public SubtitlePlaylist(DRMContent.SubtitleTrack subtitleTrack) {
            this.subtitleTrack = subtitleTrack;
        }
    }

    public String getUrl() {
        return this.content.url;
    }

    public void setVariant(VariantPlaylist variant) {
        this.content.variant = variant;
    }

    public void setAudioTracks(Map<DRMContent.AudioTrack, AudioPlaylist> audioTracks) {
        // The map is copied, so later changes to the caller's map do not alter the manifest; the
        // playlists themselves are shared.
        this.content.audio = new LinkedHashMap<>(audioTracks);
    }

    public void setSubtitleTracks(Map<DRMContent.SubtitleTrack, SubtitlePlaylist> subtitleTracks) {
        this.content.subtitles = new LinkedHashMap<>(subtitleTracks);
    }

    public VariantPlaylist getDefaultTrack() {
        return this.content.variant;
    }

    public Map<DRMContent.AudioTrack, ? extends PrimaryTrack> getPrimaryTracks() {
        return this.content.audio;
    }

    public Map<DRMContent.SubtitleTrack, ? extends SecondaryTrack> getSecondaryTracks() {
        return this.content.subtitles;
    }

    List<Track> getTracks() {
        // A new list on each call, so callers may change it freely; a missing variant is simply
        // left out.
        List<Track> tracks = new ArrayList<>();
        if (this.content.variant != null) {
            tracks.add(this.content.variant);
        }
        tracks.addAll(this.content.audio.values());
        tracks.addAll(this.content.subtitles.values());
        return tracks;
    }

    /** The number of clips of the default track. */
    public int getSegmentCount() {
        return this.content.variant == null ? 0 : this.content.variant.getClips().size();
    }

    /** The number of clips of the default track that are done. */
    public int getCompletedCount() {
        int count = 0;
        // Counts over the default track only: 10 clips with 3 done give 3, and no variant gives 0.
        for (int i = 0; i < getSegmentCount(); i++) {
            count += this.content.variant.getClips().get(i).done ? 1 : 0;
        }
        return count;
    }

    public float getDownloadedSize() {
        float size = 0;
        for (Track track : getTracks()) {
            for (Clip clip : track.getClips()) {
                size += clip.done ? clip.size : 0;
            }
        }
        return size;
    }

    public boolean isComplete() {
        for (Track track : getTracks()) {
            // A manifest with no tracks or no clips counts as complete.
            for (Clip clip : track.getClips()) {
                if (!clip.done) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void readContent(DataInputStream in, DataSpec dataSpec) throws IOException {
        this.id = in.readUTF();
        // The serialized part is length-prefixed so it can be read whole before being decoded.
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        try (ObjectInputStream objects = new ObjectInputStream(new ByteArrayInputStream(data))) {
            this.content = (Content) objects.readObject();
        } catch (ClassNotFoundException e) {
            // A stored class that cannot be found is reported as an IOException, which
            // CacheManager turns into a consistency error.
            throw new IOException(e);
        }
    }

    @Override
    protected void writeContent(DataOutputStream out) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        // Serialized into memory first so its length can be written before it; closing the object
        // stream flushes it.
        try (ObjectOutputStream objects = new ObjectOutputStream(data)) {
            objects.writeObject(this.content);
        }
        // The field order here must match readContent exactly.
        out.writeUTF(this.id);
        out.writeInt(data.size());
        data.writeTo(out);
    }

    @Override
    public boolean isPersistent() {
        return true;
    }
}
