// Stand-in for the DRM agent's MPEG-DASH module, left out of this build: DASH content is refused as NOT_SUPPORTED.
package com.obmelia.drmagent.internal.dash.parser;

import com.obmelia.drmagent.internal.DRMContentImpl;
import com.obmelia.drmagent.internal.manifest.ManifestView;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.DRMScheme;

import java.net.URL;
import java.util.List;

public final class DashContent {

    private DashContent() {
    }

    public static DashContent load(URL url, boolean debug, DRMScheme scheme) {
        throw new DRMAgentException("MPEG-DASH is not supported", DRMError.NOT_SUPPORTED);
    }

    public static byte[] extractProtectedHeader(URL url, boolean debug, DRMScheme scheme) {
        throw new DRMAgentException("MPEG-DASH is not supported", DRMError.NOT_SUPPORTED);
    }

    public static ManifestView createMediaManifest(DRMContentImpl content, DashContent dashContent) {
        throw new DRMAgentException("MPEG-DASH is not supported", DRMError.NOT_SUPPORTED);
    }

    public List<DRMScheme> getSchemes() {
        throw new DRMAgentException("MPEG-DASH is not supported", DRMError.NOT_SUPPORTED);
    }
}
