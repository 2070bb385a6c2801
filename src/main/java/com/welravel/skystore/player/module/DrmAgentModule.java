/*
 * Lazily creates one shared DRM agent from raw resources bundled with the app: activation data
 * plus a model private key and certificate, for the two schemes named in the request. drmAgent()
 * is the entry point. On first use it goes through initializeDrmAgent, which on a database key
 * mismatch purges the database and builds once more, and then it applies network and entitlement
 * configuration to the agent. The application context comes from ApplicationModule, so
 * setApplication must have run first.
 */
package com.welravel.skystore.player.module;

import android.content.Context;
import android.content.res.Resources;
import android.util.Pair;

import com.welravel.skystore.player.R;
import com.welravel.skystore.player.util.FilesUtil;
import com.welravel.skystore.support.util.Log;
import com.lannebex.drmagent.DRMAgent;
import com.lannebex.drmagent.DRMAgent.DRMAgentFactory;
import com.lannebex.drmagent.DRMAgent.DRMAgentFactory.DRMAgentInstanceCreatedCallback;
import com.lannebex.drmagent.DRMAgentConfiguration;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.DRMLogLevel;
import com.lannebex.drmagent.DRMScheme;
import com.lannebex.drmagent.HDMIControl;
import com.lannebex.drmagent.PKIType;
import com.lannebex.drmagent.utils.HTTPConnectionHelperImpl;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import lua.StringLookup;

public class DrmAgentModule {
    private static final String TAG = null;
    /**
     * Cached agent; it stays null when creation fails, so the next drmAgent() call tries to create
     * it again.
     */
    private static DRMAgent drmAgent;

    // runtime initialization of this class's strings
    static {
        // Runs once when the class loads, before any StringLookup.get call in this class.
        StringLookup.initialize(DrmAgentModule.class, 499);
    }

    /**
     * Returns null when creation fails; callers must check for that.
     */
    public static DRMAgent drmAgent() {
        if (drmAgent == null) {
            drmAgent = initializeDrmAgent(ApplicationModule.application());
        }

        if (drmAgent == null) {
            drmAgent = initializeDrmAgent(ApplicationModule.application());
        }

        // Configuration is applied on every call, not only after creation, so each call installs a
        // new entitlement delegate and a new connection helper.
        if (drmAgent != null) {
            setupDRMAgentConfiguration(drmAgent, ApplicationModule.application());
        }

        return drmAgent;
    }


    private static DRMAgent getDrmAgent(DRMAgent agent) {
        return agent;
    }

    /**
     * Builds the creation request from bundled resources and waits for the factory to finish. It
     * returns null if the wait is interrupted or fails with ExecutionException; a
     * DRMAgentException from the factory propagates to initializeDrmAgent.
     */
    private static DRMAgent getDrmAgentInstance(final Context context) throws DRMAgentException {

        final Resources resources = context.getResources();

        byte[] nec_rad = null;

        // Only an IOException from reading the stream becomes an Error; Error is not an Exception,
        // so initializeDrmAgent's handlers do not catch it and it reaches the caller of
        // drmAgent().
        try {
            InputStream radInputStream = resources.openRawResource(R.raw.welravel);
            nec_rad = FilesUtil.fromInputStream(radInputStream);
        } catch (IOException e) {
            // This should never happen
            Log.e(TAG, "APK is flawed. Error opening activation data file");
            throw new Error("RAD file not found");
        }


        // import model key and certificate
        List<Pair<PKIType, InputStream>> certificates = new ArrayList<>();
        Log.i(TAG, StringLookup.get(558));

        // These streams are opened here and handed over with the request; this method does not
        // close them.
        certificates.add(new Pair<PKIType, InputStream>(PKIType.PLAYREADY_MODEL_PRIVATE_KEY, resources.openRawResource(R.raw.pr_privatekey)));
        certificates.add(new Pair<PKIType, InputStream>(PKIType.PLAYREADY_MODEL_CERTIFICATE, resources.openRawResource(R.raw.pr_certificate)));
        Log.i(TAG, "Certificates and keys imported");

        final DRMAgentFactory.DRMAgentInstanceCreationRequest creationRequest = new DRMAgentFactory.DRMAgentInstanceCreationRequest(
                context,
                nec_rad,
                certificates,
                "NEXPLAYER",
                DRMScheme.CLEARTEXT,
                DRMScheme.PLAYREADY
        );

        // Library logging is switched off, and the agent is told to use the device identifier.
        creationRequest.setDRMLogLevel(DRMLogLevel.NONE);
        creationRequest.setForceUseDeviceIdentifier(true);

        DRMAgentInstanceCreatedCallback instanceCreate = new DRMAgentInstanceCreatedCallback() {
            @Override
            public void drmAgentInstanceCreated(DRMAgent drmAgent) {
                Log.i(TAG, StringLookup.get(1742));
                getDrmAgent(drmAgent);
            }

            @Override
            public void drmAgentInstanceCreationFailed(DRMError drmError, Throwable throwable) {
                Log.i(TAG, "drmAgentInstanceCreationFailed");
            }
        };

        DRMAgentFactory.getInstanceAsync(creationRequest, instanceCreate);

        DRMAgent drmAgent = null;

        try {
            // With no callback, waiting on the returned Future makes creation synchronous; get()
            // blocks the calling thread until the agent exists or creation fails.
            Future<DRMAgent> agent = DRMAgentFactory.getInstanceAsync(creationRequest, null);
            drmAgent = agent.get();
        } catch (InterruptedException e) {
            Log.i(TAG, "InterruptedException");
            e.printStackTrace();
            // Restores the interrupt flag, so code above can still see the interrupt after this
            // method returns null.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            Log.i(TAG, "ExecutionException");
            e.printStackTrace();
        }


        return drmAgent;
    }


    /**
     * Returns null for any failure other than a key mismatch. A failure during the retry is thrown
     * from inside a catch block, so this method's own handlers do not catch it.
     */
    private static DRMAgent initializeDrmAgent(final Context context) {
        try {
            return getDrmAgentInstance(context);
        } catch (final DRMAgentException e) {
            if (e.getDRMError() == DRMError.DRM_DATABASE_KEY_MISMATCH) {
                Log.w(TAG, "Reset Key store");
                DRMAgentFactory.purgeDatabase(context);
                return getDrmAgentInstance(context);
            } else {
                Log.e(TAG, "Could not initialize Drm Agent: " + e.getMessage(), e);
            }
        } catch (final Exception e) {
            Log.e(TAG, "Could not initialize Drm Agent: " + e.getMessage(), e);
        }

        return null;
    }


    /**
     * Installs the entitlement delegate, reads the agent's configuration, changes it, writes it
     * back with setDRMAgentConfiguration, and then allows HDMI output.
     */
    private static void setupDRMAgentConfiguration(final DRMAgent drmAgent, final Context context) {
        drmAgent.setEntitlementDelegate(new SkyPlayReadyEntitlementDelegate());

        final DRMAgentConfiguration config = drmAgent.getDRMAgentConfiguration();
        // Keeps certificate checking on for HTTPS connections.
        config.setHttpsTrustAllSSLCertificates(false);
        // Each connection the agent sets up through this helper gets one extra request header, an
        // encoding rule and timeouts.
        config.setHttpConnectionHelper(new HTTPConnectionHelperImpl() {
            @Override
            public void setupClient(final URLConnection conn, final URL url) {
                super.setupClient(conn, url);
                conn.setRequestProperty(StringLookup.get(1750), "1.0");

                // Requests an unencoded body for .webvtt paths, so the subtitle text arrives
                // uncompressed.
                if (url.getPath().endsWith(".webvtt"))
                    conn.setRequestProperty("accept-encoding", "identity");

                // 30000 ms is 30 seconds, applied separately to connecting and to reading.
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
            }
        });
        config.setUserAgent(context.getString(R.string.drm_agent_user_agent));
        drmAgent.setDRMAgentConfiguration(config);

        drmAgent.setHDMIControl(HDMIControl.ALLOW);
    }

}
