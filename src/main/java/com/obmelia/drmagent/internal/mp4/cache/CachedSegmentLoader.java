/*
 * Download session that fetches cached MP4 segment references through the native bridge, one
 * reference per enqueue call. It chooses fragment or TS retrieval from the type of the reference's
 * source.
 */
package com.obmelia.drmagent.internal.mp4.cache;

import com.obmelia.drmagent.internal.DRMAgentNativeBridge;
import com.obmelia.drmagent.internal.cache.ContentSource;
import com.obmelia.drmagent.internal.download.ContentDownloader2;
import com.obmelia.drmagent.internal.nativeplayer.mp4.MP4Manifest;
import com.obmelia.drmagent.internal.nativeplayer.mp4.MP4NativeBridge;
import com.lannebex.drmagent.DRMContent;

import java.io.IOException;
import java.util.Collections;

public final class CachedSegmentLoader implements ContentDownloader2.DownloadSession {

  private final CachedMp4Request request;
  MP4Manifest manifest;
  private DRMContent.AudioTrack audioTrack;

  public CachedSegmentLoader(final CachedMp4Request request) {
    this.request = request;
    this.manifest = request.manifest;
    this.audioTrack = request.audioTracks.get(0);
  }

  @Override
  public final void setLimit(long limit) {
  }

  @Override
  public final void enqueue(ContentSource.SegmentRef segment) throws InterruptedException, IOException {
    // HTTP caching is switched on for the calling thread only while the fetch runs, and the
    // finally block switches it off again even when retrieval throws.
    DRMAgentNativeBridge.enableHTTPCachingForThread();
    try {
      // Subtitle references are retrieved as fragments by their name; video and audio references
      // are retrieved as TS segments with an empty list.
      if (segment.parent.source instanceof ContentSource.SubtitleSource) {
        MP4NativeBridge.retrieveFragment(manifest, segment.name, false);
      } else {
        MP4NativeBridge.retrieveTSSegment(manifest, Collections.emptyList(), segment.name);
      }
    } finally {
      DRMAgentNativeBridge.disableHTTPCachingForThread();
    }
  }

}
