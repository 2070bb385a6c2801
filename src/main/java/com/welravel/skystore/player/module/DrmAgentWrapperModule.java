package com.welravel.skystore.player.module;

import android.app.Application;

import com.welravel.skystore.player.drm.DrmAgentWrapper;
import com.welravel.skystore.player.drm.DrmAgentWrapper14;
import com.lannebex.drmagent.DRMAgent;

import java.io.File;
import java.util.Arrays;

public class DrmAgentWrapperModule {

    private static DrmAgentWrapper drmAgentWrapper;

    /**
     * Wraps the process-wide DRM agent, with the internal files directory first and the external
     * one (null when there is no external storage) second. Without an agent it returns
     * DrmAgentWrapper.NO_OP, and the next call tries the agent again.
     */
    public static synchronized DrmAgentWrapper drmAgentWrapper() {
        if (drmAgentWrapper == null) {
            DRMAgent drmAgent = DrmAgentModule.drmAgent();
            if (drmAgent == null) {
                return DrmAgentWrapper.NO_OP;
            }
            Application application = ApplicationModule.application();
            drmAgentWrapper = new DrmAgentWrapper14(drmAgent, Arrays.<File>asList(application.getFilesDir(), application.getExternalFilesDir(null)));
        }
        return drmAgentWrapper;
    }
}
