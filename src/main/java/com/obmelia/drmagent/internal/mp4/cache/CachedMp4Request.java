/*
 * Carries a copied TrackSet together with the MP4 manifest that CachedMediaInfoPreparer and
 * CachedSegmentLoader read.
 */
package com.obmelia.drmagent.internal.mp4.cache;

import com.obmelia.drmagent.internal.download.TrackSet;
import com.obmelia.drmagent.internal.nativeplayer.mp4.MP4Manifest;

public final class CachedMp4Request extends TrackSet {

  public MP4Manifest manifest;

  public CachedMp4Request(final TrackSet tracks, final MP4Manifest manifest) {
    super(tracks);
    this.manifest = manifest;
  }
}
