/*
 * Returns a new Android screenshot restriction on every call, taking only its fixed flag and no
 * other dependency.
 */
package com.welravel.skystore.core.module.model.restrictor;

import com.welravel.skystore.core.model.restrictor.AndroidScreenShotRestriction;
import com.welravel.skystore.core.model.restrictor.ScreenShotRestriction;

public class ScreenShotRestrictionModule {

    /**
     * Screenshots of the player are always blocked.
     */
    public static ScreenShotRestriction androidScreenShotRestriction() {
        return new AndroidScreenShotRestriction(true);
    }
}
