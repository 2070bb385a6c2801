/*
 * Supplies the Google Cast framework with its options through the OptionsProvider interface. These
 * are the receiver application id for the given context, the expanded-controls activity and a
 * custom image picker. Unless a stored preference disables it, they also include a media
 * notification with four actions. getCastOptions builds the media options first, calling
 * retrieveNotificationOptions, and then wraps them in the CastOptions. No additional session
 * providers are offered.
 */
package com.welravel.skystore.core.phenix.cast;

import android.content.Context;

import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.cast.framework.media.ImagePicker;
import com.google.android.gms.cast.framework.media.MediaIntentReceiver;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.google.android.gms.common.images.WebImage;

import java.util.Arrays;
import java.util.List;

import lua.StringLookup;

public class CastOptionsProvider implements OptionsProvider {

    private NotificationOptions retrieveNotificationOptions() {
        // When the preference read through StringLookup is true, the method returns null, which
        // leaves the media options without a notification.
        if (SkyPreferencesModule.skyPreferences().getBoolean(StringLookup.get(1545)))
            return null;

        // The notification lists four actions; the compact view shows indices 0 and 1, which are
        // the playback toggle and forward.
        return new NotificationOptions.Builder()
                .setActions(Arrays.asList(MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK,
                        MediaIntentReceiver.ACTION_FORWARD,
                        MediaIntentReceiver.ACTION_DISCONNECT,
                        MediaIntentReceiver.ACTION_STOP_CASTING),
                        // The indices in the compat view should match the indices above
                        new int[]{0, 1})
                .setTargetActivityClassName(ExpandedControlsActivity.class.getName())
                .build();
    }

    @Override
    public CastOptions getCastOptions(Context context) {
        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setImagePicker(new ImagePickerImpl())
                .setNotificationOptions(retrieveNotificationOptions())
                .setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName())
                .build();

        // The receiver id comes from EnvironmentHelper for this context rather than from a
        // constant.
        return new CastOptions.Builder()
                .setReceiverApplicationId(EnvironmentHelper.getChromecastAppId(context))
                .setCastMediaOptions(mediaOptions)
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return null;
    }

    private static class ImagePickerImpl extends ImagePicker {
        // Uses the second WebImage of the media metadata when available,
        // unless the hint type is 0, which takes the first one.
        @Override
        public WebImage onPickImage(MediaMetadata mediaMetadata, ImageHints imageHints) {
            // With no metadata, or metadata without images, there is nothing to pick, so null is
            // returned.
            if ((mediaMetadata == null) || !mediaMetadata.hasImages()) {
                return null;
            }

            List<WebImage> images = mediaMetadata.getImages();
            // A single image is returned whatever the hint, which keeps images.get(1) from going
            // out of bounds.
            if (images.size() == 1)
                return images.get(0);

            // For example, with three images a hint of type 0 yields the first image and any other
            // type yields the second; the third is never chosen.
            return imageHints.getType() == 0
                    ? images.get(0)
                    : images.get(1);
        }
    }
}
