/*
 * Builds a new screen mirroring restriction on each call, with the restriction switched on, wired
 * with the process media router, the display manager, a main-thread handler and a mirroring
 * checker.
 */
package com.welravel.skystore.core.module.model.restrictor;

import androidx.mediarouter.media.MediaRouter;

import com.welravel.skystore.core.model.restrictor.MRScreenMirroringRestriction;
import com.welravel.skystore.core.model.restrictor.ScreenMirroringRestriction;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.controller.HandlerModule;
import com.welravel.skystore.core.module.model.DisplayManagerModule;
import com.welravel.skystore.core.module.model.checker.ScreenMirroringCheckerModule;

public class ScreenMirroringRestrictionModule {

    public static ScreenMirroringRestriction screenMirroringRestriction() {
        // The handler and the checker are new objects from their modules on every call, so each
        // restriction owns its own; the media router instance is shared.
        return new MRScreenMirroringRestriction(true, MediaRouter.getInstance(MainAppModule.mainAppContext()),
                DisplayManagerModule.displayManager(), HandlerModule.mainThreadHandler(),
                ScreenMirroringCheckerModule.screenMirroringChecker());
    }
}
