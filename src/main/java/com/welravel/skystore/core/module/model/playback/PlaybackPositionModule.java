/*
 * Static wiring for playback-position handling. The synchronizer is built with no collaborators.
 * The updater is assembled from dependencies fetched through other modules' static factories.
 * Nothing is held in this class, so each call creates a new object and calls every dependency
 * factory again. Whether those factories return shared instances is decided in their own modules.
 */
package com.welravel.skystore.core.module.model.playback;

import static com.welravel.skystore.core.module.MainAppModule.mainAppContext;
import static com.welravel.skystore.core.module.controller.HandlerModule.mainThreadHandler;
import static com.welravel.skystore.core.module.model.AuthenticationErrorHandlerModule.authenticationErrorHandler;
import static com.welravel.skystore.core.module.model.checker.ConnectivityCheckerModule.androidConnectivityChecker;
import static com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule.downloadsRepository;
import static com.welravel.skystore.core.module.model.request.PostRequestFactoryModule.sendConcurrencyRequestFactory;
import static com.welravel.skystore.core.module.model.request.PostRequestFactoryModule.setPlaybackPositionRequestFactory;
import static com.welravel.skystore.core.module.model.request.RequestQueueModule.requestQueue;
import static com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper.getCCAuthKey;

import com.welravel.skystore.core.controller.PlaybackPositionSynchronizer;
import com.welravel.skystore.core.controller.PlaybackPositionUpdater;
import com.welravel.skystore.core.controller.SkyPlaybackPositionSynchronizer;
import com.welravel.skystore.core.controller.SkyPlaybackPositionUpdater;

public class PlaybackPositionModule {

    public static PlaybackPositionSynchronizer playbackPositionSynchronizer() {
        return new SkyPlaybackPositionSynchronizer();
    }

    /**
     * Returns a new updater on each call. The auth key is read from the environment helper with
     * the application context when this runs, not once at class load. The two request factories
     * passed in cover position writes and concurrency sends, and the main-thread handler and
     * connectivity checker are handed over as well.
     */
    public static PlaybackPositionUpdater playbackPositionUpdater() {
        return new SkyPlaybackPositionUpdater(requestQueue(), setPlaybackPositionRequestFactory(), sendConcurrencyRequestFactory(), mainThreadHandler(), downloadsRepository(), authenticationErrorHandler(), androidConnectivityChecker(), getCCAuthKey(mainAppContext()));
    }
}
