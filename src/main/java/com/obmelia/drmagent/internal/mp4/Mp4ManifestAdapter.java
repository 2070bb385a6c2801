/*
 * Wraps an MP4 manifest in the manifest view. Duration and time scale come from its client
 * manifest, and audio tracks come from the manifest itself. Content is treated as not live, with a
 * zero start and DVR window. Refresh clears the manifest's cached data, and closing shuts down its
 * native context.
 */
package com.obmelia.drmagent.internal.mp4;

import com.obmelia.drmagent.internal.manifest.BaseMediaManifest;
import com.obmelia.drmagent.internal.manifest.ManifestView;
import com.obmelia.drmagent.internal.nativeplayer.mp4.MP4Manifest;
import com.obmelia.drmagent.internal.nativeplayer.mp4.MP4NativeBridge;
import com.lannebex.drmagent.DRMContent;

import java.util.List;

public final class Mp4ManifestAdapter extends BaseMediaManifest implements ManifestView {

  final MP4Manifest manifest;

  public Mp4ManifestAdapter(final MP4Manifest manifest) {
    this.manifest = manifest;
  }

  @Override
  public boolean isLive() {
    return false;
  }

  @Override
  public long getStartTimestamp() {
    return 0;
  }

  @Override
  public long getDuration() {
    return manifest.getClientManifest().getDuration();
  }

  @Override
  public void refresh() {
    manifest.clearCachedData();
  }

  @Override
  protected void onClose() {
    MP4NativeBridge.shutdownContext(manifest);
  }

  @Override
  public long getDVRWindowSize() {
    return 0;
  }

  @Override
  public int getTimeScale() {
    return manifest.getClientManifest().getTimeScale();
  }

  @Override
  protected List<DRMContent.AudioTrack> defaultAudioTracks() {
    final List<DRMContent.AudioTrack> audioTracks = manifest.getAudioTracks();

    // Only a null track list falls back to the base class default; an empty list is returned as it
    // is.
    return audioTracks == null ? super.defaultAudioTracks() : audioTracks;
  }

  @Override
  public Object getSource() {
    return manifest;
  }
}
