/*
 * Pairs a copied TrackSet with the client manifest that TrackMediaInfoPreparer reads, plus the
 * number of segments that form one chunk.
 */
package com.obmelia.drmagent.internal.mp4.tracks;

import com.obmelia.drmagent.internal.download.TrackSet;
import com.obmelia.drmagent.internal.nativeplayer.manifest.ClientManifest;

public final class TrackRequest extends TrackSet {

  ClientManifest manifest;
  /**
   * Defaults to 3 segments per chunk; it must stay at least 1 because the preparer divides by it.
   */
  public int segmentsPerChunk = 3;

  public TrackRequest(final TrackSet tracks, final ClientManifest manifest) {
    super(tracks);
    this.manifest = manifest;
  }

}
