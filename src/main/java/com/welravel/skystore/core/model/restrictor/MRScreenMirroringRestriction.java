/*
 * Watches media routes and displays for a second screen and notifies a ScreenMirroringListener
 * whenever the checker reports a connection. When mirroring is restricted, initialize registers a
 * MediaRouter callback for live-video routes with discovery requested and, on API 17 and above, a
 * display listener on the main handler. Every route or display event runs checkIfMirroring, which
 * stores the checker's answer in connected. isConnected returns that stored answer and does not
 * run a fresh check. release removes both registrations and drops the listener.
 */
package com.welravel.skystore.core.model.restrictor;

import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;

import androidx.mediarouter.media.MediaControlIntent;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.welravel.skystore.core.controller.listener.ScreenMirroringListener;
import com.welravel.skystore.core.model.checker.ScreenMirroringChecker;
import com.welravel.skystore.player.drm.DrmAgentWrapper;
import com.welravel.skystore.support.util.Log;

import lua.StringLookup;

public class MRScreenMirroringRestriction implements ScreenMirroringRestriction {

    private final boolean isScreenMirroringRestricted;
    /**
     * Typed as Object and cast to DisplayManager only behind SDK_INT checks, because
     * DisplayManager.DisplayListener exists only from API 17.
     */
    private final Object displayManager;
    private final android.os.Handler mainHandler;
    private final ScreenMirroringChecker screenMirroringChecker;
    /**
     * Null below API 17. Each use of it sits behind the same version check.
     */
    private final Object mDisplayListener;
    private final MediaRouter mediaRouter;
    /**
     * All four route events funnel into checkIfMirroring. They only fire after initialize has
     * added this callback.
     */
    private final MediaRouter.Callback mMediaRouterCallback = new MediaRouter.Callback() {
        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
            Log.d(getClass().getSimpleName(), "onRouteSelected");
            checkIfMirroring();
        }

        @Override
        public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
            Log.d(getClass().getSimpleName(), "onRouteChanged");
            checkIfMirroring();
        }

        @Override
        public void onRoutePresentationDisplayChanged(MediaRouter router, MediaRouter.RouteInfo info) {
            Log.d(getClass().getSimpleName(), "onRoutePresentationDisplayChanged");
            checkIfMirroring();
        }

        @Override
        public void onProviderChanged(MediaRouter router, MediaRouter.ProviderInfo provider) {
            Log.d(getClass().getSimpleName(), StringLookup.get(480));
            checkIfMirroring();
        }
    };

    private final MediaRouteSelector routeSelector;

    /**
     * Written only by checkIfMirroring, so it stays false until the first route or display event
     * after initialize.
     */
    private boolean connected;
    private ScreenMirroringListener listener;

    public MRScreenMirroringRestriction(boolean isScreenMirroringRestricted, MediaRouter mediaRouter, Object displayManager, Handler mainHandler, ScreenMirroringChecker screenMirroringChecker) {
        this.isScreenMirroringRestricted = isScreenMirroringRestricted;
        this.displayManager = displayManager;
        this.mainHandler = mainHandler;
        this.screenMirroringChecker = screenMirroringChecker;
        this.mediaRouter = mediaRouter;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mDisplayListener = new android.hardware.display.DisplayManager.DisplayListener() {
                @Override
                public void onDisplayAdded(int displayId) {
                    Log.d(getClass().getSimpleName(), StringLookup.get(473));
                    checkIfMirroring();
                }

                @Override
                public void onDisplayChanged(int displayId) {
                    Log.d(getClass().getSimpleName(), "onDisplayChanged");
                    checkIfMirroring();
                }

                @Override
                public void onDisplayRemoved(int displayId) {
                    // Removal rechecks, so connected is updated once the display is gone.
                    Log.d(getClass().getSimpleName(), "onDisplayRemoved");
                    checkIfMirroring();
                }
            };
        } else {
            mDisplayListener = null;
        }

        routeSelector = new MediaRouteSelector.Builder()
                .addControlCategory(MediaControlIntent.CATEGORY_LIVE_VIDEO)
                .build();
    }

    /**
     * Each call overwrites connected, so a later event can set it back to false. The listener is
     * called only when the result is true, and it is called again for every event while the
     * connection lasts.
     */
    private void checkIfMirroring() {
        connected = screenMirroringChecker.isConnected();
        if (connected) {
            Log.d(getClass().getSimpleName(), StringLookup.get(541));
            listener.onSecondaryScreenConnected();
        }
    }

    @Override
    public void initialize(DrmAgentWrapper agent, ScreenMirroringListener screenMirroringListener) {
        listener = screenMirroringListener;
        if (isScreenMirroringRestricted) {
            mediaRouter.addCallback(routeSelector, mMediaRouterCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ((android.hardware.display.DisplayManager) displayManager).registerDisplayListener((android.hardware.display.DisplayManager.DisplayListener) mDisplayListener, mainHandler);
            }
        }
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void release() {
        mediaRouter.removeCallback(mMediaRouterCallback);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ((android.hardware.display.DisplayManager) displayManager).unregisterDisplayListener((android.hardware.display.DisplayManager.DisplayListener) mDisplayListener);
        }
        listener = null;
    }
}
