/*
 * Each call returns a new MedialetsWebViewTracker behind the MedialetsTracker interface.
 */
package com.welravel.skystore.core.module.controller.medialets;

import com.welravel.skystore.core.controller.medialets.MedialetsTracker;
import com.welravel.skystore.core.controller.medialets.MedialetsWebViewTracker;

public class MedialetsTrackerModule {

    public static MedialetsTracker medialetsWebViewTracker() {
        return new MedialetsWebViewTracker();
    }
}
