// Stand-in for the DRM agent's MPEG-DASH module, left out of this build: no DASH content exists, so none is segmented.
package com.obmelia.drmagent.internal.dash.util;

import com.obmelia.drmagent.internal.DRMContentImpl;

public final class DashContentCheck {

    private DashContentCheck() {
    }

    public static boolean isSegmentedDash(DRMContentImpl content) {
        return false;
    }
}
