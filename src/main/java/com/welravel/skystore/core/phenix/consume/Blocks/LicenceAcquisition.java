/*
 * Acquires a DRM licence for a video through the agent wrapper and ends the block on the agent's
 * callback. SUCCESS ends the block with success; any other error is logged to Firebase as a
 * non-fatal and fails the block.
 */
package com.welravel.skystore.core.phenix.consume.Blocks;

import com.welravel.skystore.core.phenix.FirebaseEventLogger;
import com.welravel.skystore.core.util.VideoDetailUtils;
import com.welravel.skystore.models.user.video.VideoDetailDto;
import com.welravel.skystore.player.drm.DrmAgentWrapper;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.preferences.SkyPreferences;
import com.lannebex.drmagent.DRMError;

import java.util.Locale;

import lua.StringLookup;

public class LicenceAcquisition extends BaseBlock {

    private final boolean persistent;
    private final DrmAgentWrapper drmAgent;
    private final SkyPreferences skyPreferences;
    private final VideoDetailDto videoDetail;
    private final boolean toExternalStorage;

    public LicenceAcquisition(
            DrmAgentWrapper drmAgent,
            SkyPreferences skyPreferences,
            VideoDetailDto videoDetail,
            boolean persistent) {
        this.drmAgent = drmAgent;
        this.skyPreferences = skyPreferences;
        this.videoDetail = videoDetail;
        this.persistent = persistent;
        // Read once here, so a preference change after construction does not affect this block's
        // request.
        this.toExternalStorage = skyPreferences.getBoolean(StringLookup.get(1680), false);
    }

    @Override
    public void run() {

        // Persistent licences use their own URL; otherwise the regular licensing URL is used.
        String licensingUrl = persistent ? videoDetail.getContent().getPersistentLicensingUrl() : videoDetail.getContent().getLicensingUrl();
        // The delivery path comes from the video content unless the preferences supply an
        // override.
        String deliveryFilePath = VideoDetailUtils.getDeliveryFilePathOrOverride(videoDetail.getContent(),
                skyPreferences);
        drmAgent.acquireLicense(deliveryFilePath, licensingUrl, toExternalStorage, Optional.of(error -> {
            if (error == DRMError.SUCCESS) {
                endOnSuccess(this);
            } else {
                // The message embeds the DRM error through the looked-up format string, using the
                // default locale.
                String message = String.format(Locale.getDefault(), StringLookup.get(1219), error);
                FirebaseEventLogger.logNonFatal(new IllegalStateException(message));
                endOnFail(this);
            }
        }));
    }
}
