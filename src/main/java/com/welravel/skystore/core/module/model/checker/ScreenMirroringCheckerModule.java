/*
 * Builds a new mirroring checker on each call, passing the media router for the main app context
 * and the display manager.
 */
package com.welravel.skystore.core.module.model.checker;

import androidx.mediarouter.media.MediaRouter;

import com.welravel.skystore.core.model.checker.MRScreenMirroringChecker;
import com.welravel.skystore.core.model.checker.ScreenMirroringChecker;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.DisplayManagerModule;

public class ScreenMirroringCheckerModule {

    /**
     * Mirroring is always restricted while protected content plays.
     */
    public static ScreenMirroringChecker screenMirroringChecker() {
        // MediaRouter.getInstance returns the router shared within the process, so every checker
        // built here watches the same routes.
        return new MRScreenMirroringChecker(true, MediaRouter.getInstance(MainAppModule.mainAppContext()), DisplayManagerModule.displayManager());
    }
}
