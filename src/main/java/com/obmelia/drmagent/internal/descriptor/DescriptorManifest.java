/*
 * Adapts an HLS playlist object to the manifest view, answering duration, liveness and track
 * queries from it. A media playlist is used as it is. A master playlist is resolved to one variant
 * on demand: the first variant, or, once setVideoQualityLevels has been called, the variant
 * matching the first selected level. That variant gets the master's listener and is parsed before
 * its data is read. Start timestamp, DVR window and time scale are fixed at zero.
 */
package com.obmelia.drmagent.internal.descriptor;

import com.obmelia.drmagent.internal.keyextensions.KeyExtensionManager;
import com.obmelia.drmagent.internal.logging.DRMAgentLogger;
import com.obmelia.drmagent.internal.manifest.BaseMediaManifest;
import com.obmelia.drmagent.internal.manifest.ManifestView;
import com.obmelia.drmagent.internal.manifest.media.HlsMediaManifest;
import com.obmelia.drmagent.internal.hls.HlsPlaylist2;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lua.StringLookup;

public class DescriptorManifest extends BaseMediaManifest implements ManifestView, HlsMediaManifest {

  private static final String logTag = null;
  private final KeyExtensionManager keyExtensionManager;

  private HlsPlaylist2 descriptor;

  /**
   * Only the first element is consulted by resolveDescriptor; null or an empty list leaves the
   * first variant in use.
   */
  private List<DRMContent.VideoQualityLevel> videoQualityLevels2;

  static {
    StringLookup.load(DescriptorManifest.class, 693);
  }

  public DescriptorManifest(final HlsPlaylist2 descriptor, KeyExtensionManager keyExtensionManager) {
    this.descriptor = descriptor;
    this.keyExtensionManager = keyExtensionManager;
  }

  @Override
  public final void refresh() {
    descriptor.prepare();
  }

  public final void setVideoQualityLevels(List<DRMContent.VideoQualityLevel> videoQualityLevels) {
    this.videoQualityLevels2 = videoQualityLevels;
  }

  @Override
  public boolean isLive() {
    // Resolving may parse a variant, so each call can do parsing work and can throw
    // DRMAgentException.
    final HlsPlaylist2 resolved = resolveDescriptor();
    return resolved != null && resolved.isComplete();
  }

  @Override
  public long getStartTimestamp() {
    return 0;
  }

  @Override
  public long getDuration() {
    final HlsPlaylist2 resolved = resolveDescriptor();
    // The total is rounded to the nearest whole unit, so 12.5 becomes 13; a master with no
    // variants resolves to null and yields zero.
    return resolved == null ? 0 : Math.round(resolved.getTotalDuration());
  }

  @Override
  protected final List<DRMContent.AudioTrack> defaultAudioTracks() {
    // An empty track list is replaced by a one-element list holding the single-audio-track
    // placeholder, so the result is never empty.
    return descriptor.getAudioTracks().isEmpty() ? Arrays.asList(DRMContent.SINGLE_AUDIO_TRACK) : descriptor.getAudioTracks();
  }

  @Override
  public long getDVRWindowSize() {
    return 0;
  }

  @Override
  protected final List<DRMContent.VideoQualityLevel> defaultVideoQualityLevels() {
    // A media playlist has no variants, so it reports the single placeholder level; a master
    // reports one level per variant, in variant order.
    if (descriptor.isMediaPlaylist) {
      return Arrays.asList(DRMContent.SINGLE_VIDEO_QUALITY_LEVEL);
    } else {
      final List<DRMContent.VideoQualityLevel> result = new ArrayList<DRMContent.VideoQualityLevel>();

      for (HlsPlaylist2 variant : descriptor.getVariants()) {
        variant.getEffectiveBitrate();
        result.add(variant.getVideoQualityLevel());
      }

      if (DRMAgentLogger.isLoggableD()) {
        Integer.valueOf(result.size());
      }

      return result;
    }
  }

  @Override
  protected final List<DRMContent.SubtitleTrack> defaultSubtitleTracks() {
    return descriptor.getSubtitleTracks();
  }

  @Override
  public int getTimeScale() {
    return 0;
  }

  /**
   * Returns null only when a master lists no variants. The listener is set before parse so that
   * the variant's parse events reach the master's listener.
   */
  private HlsPlaylist2 resolveDescriptor() {
    try {
      if (descriptor.isMediaPlaylist) {
        return descriptor;
      } else {
        final List<HlsPlaylist2> variants = descriptor.getVariants();

        if (!variants.isEmpty()) {
          HlsPlaylist2 variant = variants.get(0);

          if (videoQualityLevels2 != null && !videoQualityLevels2.isEmpty()) {
            variant = descriptor.findVariantForLevel(videoQualityLevels2.get(0));
          }

          variant.setListener(descriptor.getListener());
          variant.parse();

          return variant;
        } else {
          return null;
        }
      }
    } catch (final DRMAgentException e) {
            /*
             * Just avoid trapping it in 'catch (Exception)' clause below.
             */
      e.getMessage();
      throw e;
    } catch (final Exception e) {
      e.getMessage();
      // Any other failure is wrapped with the media-descriptor parse error code, keeping the cause
      // and appending its message to a looked-up prefix.
      throw new DRMAgentException(StringLookup.get(1361) + e.getMessage(), DRMError.MEDIA_DESCRIPTOR_PARSE_ERROR,
              e);
    }
  }

  @Override
  public final Object getSource() {
    return descriptor;
  }

  /**
   * Both accessors return the playlist given to the constructor, not the variant that
   * resolveDescriptor picks.
   */
  public final HlsPlaylist2 getDescriptor() {
    return this.descriptor;
  }

  public final HlsPlaylist2 getCurrentDescriptor() {
    return this.descriptor;
  }
}
