/*
 * Builds the cached playback description for a segmented client manifest by grouping consecutive
 * timeline segments into chunks. Each chunk gets one video entry, one entry per requested audio
 * track and at most one entry per subtitle track. prepare walks the video adaptation, or the
 * audio-only adaptation for audio-only requests. Per-track TrackCursor objects keep their place in
 * the audio and subtitle segment lists from chunk to chunk, so chunks must be processed in
 * timeline order. After the walk, leftover audio segments join the last audio entry, and every
 * cursor must be exhausted.
 */
package com.obmelia.drmagent.internal.mp4.tracks;

import com.obmelia.drmagent.internal.cache.CacheManager;
import com.obmelia.drmagent.internal.cache.ContentSource;
import com.obmelia.drmagent.internal.download.BaseHandler;
import com.obmelia.drmagent.internal.download.ContentDownloader2;
import com.obmelia.drmagent.internal.download.TrackSet;
import com.obmelia.drmagent.internal.logging.DRMAgentLogger;
import com.obmelia.drmagent.internal.nativeplayer.manifest.ClientManifest;
import com.obmelia.drmagent.internal.nativeplayer.manifest.ManifestUtils;
import com.obmelia.drmagent.internal.utils.Assertions;
import com.lannebex.drmagent.DRMContent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import lua.StringLookup;

public final class TrackMediaInfoPreparer extends BaseHandler {

  public TrackMediaInfoPreparer(ContentDownloader2.DownloadSession downloadSession) {
    super(downloadSession);
  }

  public static String cachedKey;

  static {
    StringLookup.init(TrackMediaInfoPreparer.class, 935);
  }

  /**
   * Appends fragment references to the stream's list instead of replacing it, creating the list
   * when none exists; this lets the final audio pass extend an entry that already has references.
   * Each name is the fragment URL built from the base URL, template, representation, time and
   * number. Its cache URL is resolved against the manifest URI using a string-table prefix.
   */
  private static void addSegments(ClientManifest manifest, ClientManifest.Adaptation adaptation, ClientManifest.Representation representation, List<ClientManifest.Segment> children, ContentSource.Stream parent) {
    List<ContentSource.SegmentRef> list = parent.segmentRefs == null ? new ArrayList<ContentSource.SegmentRef>() : parent.segmentRefs;
    for (ClientManifest.Segment segment : children) {
      String name = ManifestUtils.buildFragmentUrl(manifest.getBaseUrl(), adaptation.getUrlTemplate(), representation, segment.getTime(), segment.getNumber()).toString();
      ContentSource.SegmentInfo info = new ContentSource.SegmentInfo();
      String reference = StringLookup.get(784).concat(name);
      String url = CacheManager.resolve(manifest.getUri().toString(), reference, null);
      info.parent = parent;
      info.url = url;
      info.name = name;
      list.add(info);
    }
    parent.segmentRefs = list;
  }

  /**
   * Expects a TrackRequest; the key comes from the same manifest URI that prepare opens the cache
   * with.
   */
  @Override
  protected final String keyFor(TrackSet tracks) {
    return CacheManager.toKey(((TrackRequest) tracks).manifest.getUri().toString());
  }

  @Override
  public final ContentSource prepare(final TrackSet tracks) throws IOException {
    final TrackRequest request = (TrackRequest) tracks;

    final ClientManifest manifest = request.manifest;
    // Number of manifest segments per chunk; it must be at least 1 because the sequence number is
    // divided by it below.
    final int grouping = request.segmentsPerChunk;
    final ContentSource source = CacheManager.open(CacheManager.toKey(manifest.getUri().toString()), manifest.getUri());
    final boolean audioOnly = request.videoQuality == DRMContent.AUDIO_ONLY_VIDEO_QUALITY_LEVEL;
    // Audio-only requests take the timeline from the audio-only adaptation, and their video
    // entries get no fragment references.
    final ClientManifest.Adaptation videoAdaptation = audioOnly ? manifest.getAudioOnlyAdaptation() : manifest.getVideoAdaptation();
    final float duration = (float) videoAdaptation.getDuration() / videoAdaptation.getTimescale().intValue();
    final ContentSource.VideoSource videoSource = new ContentSource.VideoSource(request.videoQuality, duration);
    source.addVideo(videoSource);

    final HashMap<DRMContent.AudioTrack, ContentSource.AudioSource> audioSources = new HashMap<DRMContent.AudioTrack, ContentSource.AudioSource>();
    source.setAudioSources(audioSources);
    // Cursors hold each track's read position across chunks; they are kept apart from the sources
    // because the sources are handed to the ContentSource.
    final Map<DRMContent.AudioTrack, TrackCursor> audioCursors = new HashMap<DRMContent.AudioTrack, TrackCursor>();

    final Map<DRMContent.SubtitleTrack, ContentSource.SubtitleSource> subtitleSources = new HashMap<DRMContent.SubtitleTrack, ContentSource.SubtitleSource>();
    source.setSubtitleSources(subtitleSources);
    final Map<DRMContent.SubtitleTrack, TrackCursor> subtitleCursors = new HashMap<DRMContent.SubtitleTrack, TrackCursor>();

    final long before = System.currentTimeMillis();
    final List<ClientManifest.Segment> manifestSegments = videoAdaptation.getSegments();
    // Starting point for chunk numbering; an empty segment list throws IndexOutOfBoundsException
    // here.
    int sequence = manifestSegments.get(0).getNumber();
    videoAdaptation.initialize();
    final int playListItemCount = manifestSegments.size();
    final double projectedCount = videoAdaptation.getSegmentCount() * grouping;
    if (DRMAgentLogger.isLoggableD()) {
      manifestSegments.size();
      videoAdaptation.getSegmentCount();
    }
    Math.ceil(projectedCount);
    System.currentTimeMillis();
    final Integer timescale = videoAdaptation.getTimescale();
    for (final ListIterator<ClientManifest.Segment> segments = manifestSegments.listIterator(); segments.hasNext();) {
      final List<ClientManifest.Segment> children = new ArrayList<ClientManifest.Segment>();
      final ClientManifest.Segment first = segments.next();
      long rawTime = first.getDuration();
      children.add(first);

      // Group up to 'grouping' manifest segments into one chunk
      int skipped;
      // Takes up to grouping - 1 further segments and sums their durations, and skipped ends as
      // the number taken. With grouping 3 and seven segments, the chunks hold 3, 3 and 1 segments.
      for (skipped = 1; segments.hasNext() && skipped < grouping; skipped++) {
        final ClientManifest.Segment next = segments.next();
        final long time = next.getDuration();
        rawTime += time;
        children.add(next);
      }

      // The chunk number is the first segment's number divided by grouping: numbers 0, 3 and 6
      // give 0, 1 and 2, and a start at 1 gives 1/3 = 0, 4/3 = 1 and 7/3 = 2.
      final int currentSequence = sequence / grouping;
      // Summed ticks over the timescale, so three 2000-tick segments at timescale 1000 give 6.0
      // seconds.
      final float chunkDuration = rawTime / (float) (double) timescale;
      // Every entry of this chunk, in all tracks, shares this cache URL, which is built from the
      // chunk number alone.
      final String reference = "GET: " + currentSequence;
      final String url = CacheManager.resolve(manifest.getUri().toString(), reference, null);

      final ContentSource.Stream video = new ContentSource.Stream(videoSource);
      video.downloaded = false;
      video.sequenceNumber = currentSequence;
      video.duration = chunkDuration;
      video.url = url;
      if (!audioOnly) {
        addSegments(manifest, videoAdaptation, manifest.getVideoQuality(request.videoQuality.mBitRate), children, video);
      }
      videoSource.addEntry(video);

      for (final DRMContent.AudioTrack audioTrack : request.audioTracks) {
        // The default and single audio tracks are looked up by a null name rather than by their
        // own name; the same rule is repeated in the drain pass below.
        final String audioTrackName = audioTrack.equals(DRMContent.DEFAULT_AUDIO_TRACK) || audioTrack.equals(DRMContent.SINGLE_AUDIO_TRACK) ? null : audioTrack.mName;
        final ClientManifest.Adaptation audioAdaptation = manifest.getAudioAdaptation(audioTrackName);
        ContentSource.AudioSource audioSource = audioSources.get(audioTrack);
        if (audioSource == null) {
          audioSource = new ContentSource.AudioSource(audioTrack);
          audioSources.put(audioTrack, audioSource);
        }
        final ContentSource.Stream audio = new ContentSource.Stream(audioSource);
        audio.downloaded = false;
        audio.sequenceNumber = currentSequence;
        audio.duration = chunkDuration;
        audio.url = url;
        // A cursor is created on the track's first chunk, so each audio track reads its segment
        // list from the start only once across all chunks.
        TrackCursor audioCursor = audioCursors.get(audioTrack);
        if (audioCursor == null) {
          audioCursor = new TrackCursor();
          audioCursors.put(audioTrack, audioCursor);
          audioCursor.track = audioTrack;
          audioCursor.iterator = audioAdaptation.getSegments().listIterator();
        }
        // Collects audio segments from the track's cursor for the window that starts at the
        // chunk's first video time and lasts rawTime ticks.
        final List<ClientManifest.Segment> audioSegments = ManifestUtils.collectSegments(audioCursor.iterator, first.getTime(), rawTime);
        addSegments(manifest, audioAdaptation, manifest.getAudioRepresentation(audioTrackName), audioSegments, audio);
        audioSource.addEntry(audio);
      }

      if (request.subtitleTracks != null) {
        for (final DRMContent.SubtitleTrack subtitleTrack : request.subtitleTracks) {
          ContentSource.SubtitleSource subtitleSource = subtitleSources.get(subtitleTrack);
          if (subtitleSource == null) {
            subtitleSource = new ContentSource.SubtitleSource(subtitleTrack);
            subtitleSources.put(subtitleTrack, subtitleSource);
          }
          final ClientManifest.Adaptation subtitleAdaptation = manifest.getSubtitleAdaptation(subtitleTrack.mName);
          TrackCursor subtitleCursor = subtitleCursors.get(subtitleTrack);
          if (subtitleCursor == null) {
            subtitleCursor = new TrackCursor();
            subtitleCursors.put(subtitleTrack, subtitleCursor);
            subtitleCursor.iterator = subtitleAdaptation.getSegments().listIterator();
          }
          // Subtitles advance one segment per chunk regardless of duration; once a track's list
          // runs out, later chunks get no subtitle entry for it.
          boolean hasNext = subtitleCursor.iterator.hasNext();
          if (hasNext) {
            final List<ClientManifest.Segment> subtitleSegments = Collections.singletonList(subtitleCursor.iterator.next());
            if (!subtitleSegments.isEmpty()) {
              final ContentSource.Stream subtitle = new ContentSource.Stream(subtitleSource);
              subtitle.downloaded = false;
              subtitle.sequenceNumber = currentSequence;
              subtitle.duration = chunkDuration;
              subtitle.url = url;
              addSegments(manifest, subtitleAdaptation, (ClientManifest.Representation) subtitleAdaptation.getRepresentations().get(0), subtitleSegments, subtitle);
              subtitleSource.addEntry(subtitle);
            }
          }
        }
      }

      // Advances by the number of segments actually consumed, so the next division starts from the
      // next chunk's first segment number.
      sequence += skipped;
    }

    // Now grab the rest of the audio data
    for (final TrackCursor audioCursor : audioCursors.values()) {
      if (!audioCursor.iterator.hasNext()) continue;
      final DRMContent.AudioTrack audioTrack = audioCursor.track;
      final ContentSource.AudioSource audioSource = audioSources.get(audioTrack);
      final List<ClientManifest.Segment> soffritto = new ArrayList<ClientManifest.Segment>();
      while (audioCursor.iterator.hasNext()) {
        final ClientManifest.Segment next = audioCursor.iterator.next();
        soffritto.add(next);
      }
      final String audioTrackName = audioTrack.equals(DRMContent.DEFAULT_AUDIO_TRACK) || audioTrack.equals(DRMContent.SINGLE_AUDIO_TRACK) ? null : audioTrack.mName;
      final ClientManifest.Adaptation audioAdaptation = manifest.getAudioAdaptation(audioTrackName);
      // Each audio cursor belongs to a track that already received an entry in the chunk loop, so
      // the last entry exists; the leftover segments are appended to its references.
      final ContentSource.Stream stream = (ContentSource.Stream) audioSource.getEntries().get(audioSource.getEntries().size() - 1);
      addSegments(manifest, audioAdaptation, manifest.getAudioRepresentation(audioTrackName), soffritto, stream);
    }

    // After the drain pass the audio cursors are empty; the subtitle check fails when a subtitle
    // track has more segments than there are chunks.
    for (final TrackCursor blah : audioCursors.values()) {
      Assertions.checkArgument(!blah.iterator.hasNext());
    }
    for (final TrackCursor blah : subtitleCursors.values()) {
      Assertions.checkArgument(!blah.iterator.hasNext());
    }
    Long.valueOf(System.currentTimeMillis() - before);
    return source;
  }

  /**
   * Per-track read position in a segment list; track is set only for audio cursors, where the
   * drain pass uses it to find the source and the adaptation.
   */
  private final class TrackCursor {
    DRMContent.AudioTrack track;
    ListIterator<ClientManifest.Segment> iterator;
  }

}
