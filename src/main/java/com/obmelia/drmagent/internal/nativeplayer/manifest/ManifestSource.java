/*
 * Presents a ClientManifest through the ManifestView and BaseMediaManifest contracts, delegating
 * live state, DVR window, duration, time scale and refresh directly to it. Audio tracks are
 * filtered through NativePlayerUtils, and quality levels are derived by ManifestUtils. The
 * no-argument constructor leaves the manifest null, so setManifest must run before anything other
 * than getSource is called.
 */
package com.obmelia.drmagent.internal.nativeplayer.manifest;

import com.obmelia.drmagent.internal.manifest.BaseMediaManifest;
import com.obmelia.drmagent.internal.manifest.ManifestView;
import com.obmelia.drmagent.internal.nativeplayer.manifest.ClientManifest.Segment;
import com.lannebex.drmagent.DRMContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ManifestSource extends BaseMediaManifest implements ManifestView {
    ClientManifest manifest;

    public ManifestSource() {
        this.manifest = null; // configure later
    }

    public ManifestSource(final ClientManifest source) {
        this.manifest = source;
    }

    @Override
    public Object getSource() {
        return manifest;
    }

    @Override
    protected List<DRMContent.AudioTrack> defaultAudioTracks() {
        List<DRMContent.AudioTrack> result = new ArrayList<>();
        for (DRMContent.AudioTrack original : manifest.getAudioTracks()) {
            if (com.obmelia.drmagent.internal.nativeplayer.NativePlayerUtils.isUnsupportedSubtitle(original.mAudioCodec.toString())) {
                result.add(original);
            }
        }
        // we had none, we add a default one
        return result.isEmpty() ? Arrays.asList(DRMContent.SINGLE_AUDIO_TRACK) : result;
    }

    @Override
    protected List<DRMContent.SubtitleTrack> defaultSubtitleTracks() {
        return manifest.getSubtitleTracks();
    }

    @Override
    public List<DRMContent.VideoQualityLevel> defaultVideoQualityLevels() {
        return ManifestUtils.buildQualityLevels(manifest);
    }

    @Override
    public boolean isLive() {
        return manifest.isLive();
    }

    @Override
    public long getDVRWindowSize() {
        return manifest.getDvrWindowSize();
    }

    @Override
    public long getDuration() {
        return manifest.getDuration();
    }

    @Override
    public long getStartTimestamp() {
        final Segment segment;
        if (manifest.isAudioOnly()) {
            segment = manifest.getAudioStream().getSegments().get(0);
        } else {
            segment = manifest.getVideoStream().getSegments().get(0);
        }
        return segment.startTime;
    }

    @Override
    public int getTimeScale() {
        return manifest.getTimeScale();
    }

    @Override
    public void refresh() {
        manifest.refresh();
    }

    public void setManifest(ClientManifest source) {
        this.manifest = source;
    }
}
