/*
 * Builds the cached playback description for an MP4 manifest by turning each video segment of its
 * client manifest into one .ts chunk entry. Each chunk also gets a matching audio entry and one
 * subtitle entry per requested subtitle track. prepare opens the ContentSource keyed by the client
 * manifest URI, attaches one video and one audio source, and fills them in segment order so that
 * entries share sequence numbers, durations and chunk URLs. Video and subtitle entries each
 * receive a single segment reference through addSegmentInfo, and CachedSegmentLoader later fetches
 * that reference by name. Any failure during preparation is rethrown as a DRMAgentException with
 * UNEXPECTED_CONTENT_ERROR.
 */
package com.obmelia.drmagent.internal.mp4.cache;

import com.obmelia.drmagent.internal.cache.CacheManager;
import com.obmelia.drmagent.internal.cache.ContentSource;
import com.obmelia.drmagent.internal.download.BaseHandler;
import com.obmelia.drmagent.internal.download.ContentDownloader2;
import com.obmelia.drmagent.internal.download.TrackSet;
import com.obmelia.drmagent.internal.logging.DRMAgentLogger;
import com.obmelia.drmagent.internal.nativeplayer.manifest.ClientManifest;
import com.obmelia.drmagent.internal.nativeplayer.manifest.ManifestUtils;
import com.obmelia.drmagent.internal.nativeplayer.mp4.MP4Manifest;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMError;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import lua.StringLookup;

public final class CachedMediaInfoPreparer extends BaseHandler {

  public CachedMediaInfoPreparer(ContentDownloader2.DownloadSession downloadSession) {
    super(downloadSession);
  }

  /**
   * Derives the cache key from the MP4 manifest's URI, converted to a URL string. The argument
   * must be a CachedMp4Request, or the cast throws ClassCastException. A URI that cannot become a
   * URL is rethrown as DRMAgentException.
   */
  @Override
  protected final String keyFor(TrackSet tracks) {
    try {
      return CacheManager.toKey(((CachedMp4Request) tracks).manifest.getURI().toURL().toString());
    } catch (MalformedURLException e) {
      e.getMessage();
      throw new DRMAgentException("Error handling URL: " + e.getMessage(), DRMError.UNEXPECTED_CONTENT_ERROR, e);
    }
  }

  @Override
  public final ContentSource prepare(final TrackSet tracks) throws IOException {
    // Separator placed around the middle part of each .ts file name; it comes from the string
    // table and is looked up once per call.
    final String separator = StringLookup.get(716);
    try {
      final CachedMp4Request request = (CachedMp4Request) tracks;

      final MP4Manifest manifest = request.manifest;
      final ClientManifest clientManifest = manifest.getClientManifest();
      final DRMContent.VideoQualityLevel videoQuality = DRMContent.AUDIO_ONLY_VIDEO_QUALITY_LEVEL;
      // The cache entry is keyed by the client manifest URI, whereas keyFor uses the MP4 manifest
      // URI.
      final ContentSource source = CacheManager.open(CacheManager.toKey(clientManifest.getUri().toString()), clientManifest.getUri());
      final ClientManifest.Adaptation videoAdaptation = clientManifest.getVideoAdaptation();

      // Total length in seconds is ticks divided by ticks per second, for example 7200000 / 1000 =
      // 7200.0; float division keeps fractional seconds.
      final float duration = (float) videoAdaptation.getDuration() / videoAdaptation.getTimescale().intValue();
      final ContentSource.VideoSource videoSource = new ContentSource.VideoSource(request.videoQuality, duration);
      source.addVideo(videoSource);

      // Only the first requested audio track gets a source; an empty audio track list throws here
      // and ends up as DRMAgentException.
      final ContentSource.AudioSource audioSource = new ContentSource.AudioSource(request.audioTracks.get(0));
      source.addAudio(audioSource);

      final Map<DRMContent.SubtitleTrack, ContentSource.SubtitleSource> subtitleSources = new HashMap<DRMContent.SubtitleTrack, ContentSource.SubtitleSource>();
      source.setSubtitleSources(subtitleSources);

      final long before = System.currentTimeMillis();
      final List<ClientManifest.Segment> manifestSegments = videoAdaptation.getSegments();
      // Numbering starts from the first manifest segment's number; an empty segment list throws
      // IndexOutOfBoundsException, which the catch below wraps.
      int sequence = manifestSegments.get(0).getNumber();
      videoAdaptation.initialize();
      final int playListItemCount = manifestSegments.size();
      final double projectedCount = videoAdaptation.getSegmentCount() * 1.0;
      if (DRMAgentLogger.isLoggableD()) {
        manifestSegments.size();
        videoAdaptation.getSegmentCount();
      }
      Math.ceil(projectedCount);
      System.currentTimeMillis();
      final Integer timescale = videoAdaptation.getTimescale();
      for (final ListIterator<ClientManifest.Segment> segments = manifestSegments.listIterator(); segments.hasNext();) {
        final ClientManifest.Segment segment = segments.next();
        final long rawTime = segment.getDuration();
        // Post-increment plus one: with a first segment number of 0 the chunks get 1, 2, 3 and so
        // on, one ahead of the manifest numbering.
        final int currentSequence = sequence++ + 1;
        // Per-chunk seconds come from the segment's own duration, for example 4000 ticks at
        // timescale 1000 give 4.0.
        final float chunkDuration = rawTime / (float) (double) timescale;

        // The audio track and video quality level written into the file name are the first ones
        // listed in the manifest, whatever the request selected.
        final DRMContent.AudioTrack audioTrack = (DRMContent.AudioTrack) manifest.getAudioTracks().get(0);
        final ClientManifest.Representation videoQualityLevel = (ClientManifest.Representation) manifest.getVideoQualityLevels().get(0);
        // File name layout: manifest file name, separator, audio track name followed by an encoded
        // equals sign and 0-, video adaptation id, encoded equals sign and quality level id,
        // separator, sequence number, then .ts.
        final String tsFileName = manifest.getFileName() + separator
                + audioTrack.mName + "%3D0-" + manifest.getClientManifest().getVideoAdaptation().getId() + "%3D" + videoQualityLevel.getId()
                + separator + currentSequence + ".ts";
        // Resolving ./name against the manifest URI places the chunk beside the manifest.
        final URI resolved = manifest.getURI().resolve("./" + tsFileName);
        final String reference = "GET: " + resolved.toURL().toString();
        // The cache URL is resolved from the manifest URL and a GET reference to the absolute
        // chunk URL; the video, audio and subtitle entries of this chunk all use it.
        final String url = CacheManager.resolve(manifest.getURI().toURL().toString(), reference, null);

        Integer.valueOf(currentSequence);
        Float.valueOf(chunkDuration);

        final ContentSource.Stream video = new ContentSource.Stream(videoSource);
        video.downloaded = false;
        video.sequenceNumber = currentSequence;
        video.duration = chunkDuration;
        video.url = url;
        // Only the video entry carries the .ts file name as its segment reference.
        addSegmentInfo(video, url, tsFileName);
        videoSource.addEntry(video);

        final ContentSource.Stream audio = new ContentSource.Stream(audioSource);
        audio.downloaded = false;
        audio.sequenceNumber = currentSequence;
        audio.duration = chunkDuration;
        audio.url = url;
        // The audio entry shares the chunk URL but gets an empty, immutable reference list, so it
        // names no file of its own.
        audio.segmentRefs = Collections.emptyList();
        audioSource.addEntry(audio);

        // Subtitle sources are created on the first chunk and reused afterwards, so each track
        // ends with one entry per video segment.
        for (final DRMContent.SubtitleTrack subtitleTrack : request.subtitleTracks) {
          ContentSource.SubtitleSource subtitleSource = subtitleSources.get(subtitleTrack);
          if (subtitleSource == null) {
            subtitleSource = new ContentSource.SubtitleSource(subtitleTrack);
            subtitleSources.put(subtitleTrack, subtitleSource);
          }

          final ContentSource.Stream subtitle = new ContentSource.Stream(subtitleSource);
          subtitle.downloaded = false;
          subtitle.sequenceNumber = currentSequence;
          subtitle.duration = chunkDuration;
          subtitle.url = url;

          final ClientManifest.Adaptation subtitleAdaptation = clientManifest.getSubtitleAdaptation(subtitleTrack.mName);
          // The subtitle segment is matched by the video segment's start time; its path is
          // expanded from the subtitle adaptation's template using that adaptation's first
          // representation.
          final ClientManifest.Segment subtitleSegment = ManifestUtils.findSegment(subtitleAdaptation.getSegments(), segment.getTime());
          final String subtitleRef = ManifestUtils.expandTemplate(subtitleAdaptation.getUrlTemplate(),
                  (ClientManifest.Representation) subtitleAdaptation.getRepresentations().get(0),
                  subtitleSegment.getTime(), subtitleSegment.getNumber());
          // The reference keeps the chunk URL as its url, while its name is the expanded subtitle
          // path that CachedSegmentLoader fetches as a fragment.
          addSegmentInfo(subtitle, url, subtitleRef);
          subtitleSource.addEntry(subtitle);
        }
      }

      Long.valueOf(System.currentTimeMillis() - before);
      return source;

    } catch (final Exception e) {
      e.getMessage();
      // Every exception raised during preparation, IOException included, is converted so callers
      // see one error type with the original as its cause.
      throw new DRMAgentException("Error while preparing cached media info: " + e.getMessage(), DRMError.UNEXPECTED_CONTENT_ERROR, e);
    }
  }

  /**
   * Replaces the stream's reference list with a new list holding a single reference back to that
   * stream, so any earlier references are dropped.
   */
  private static void addSegmentInfo(ContentSource.Stream parent, String segmentUrl, String segmentName) {
    List<ContentSource.SegmentRef> segments = new ArrayList<ContentSource.SegmentRef>();
    ContentSource.SegmentRef segment = new ContentSource.SegmentRef();
    segment.parent = parent;
    segment.url = segmentUrl;
    segment.name = segmentName;
    segments.add(segment);
    parent.segmentRefs = segments;
  }

}
