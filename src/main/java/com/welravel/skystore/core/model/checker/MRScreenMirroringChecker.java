/*
 * Decides whether screen mirroring or external output should be treated as active, using three
 * probes in turn: media routes, attached displays, and a kernel HDMI switch file. isConnected runs
 * the probes only when the restriction flag is set. They run in the order route, display, HDMI and
 * stop at the first that reports true. The display manager is kept untyped and is cast to
 * DisplayManager only inside the API-level check. The route and display probes log their results.
 */
package com.welravel.skystore.core.model.checker;

import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.welravel.skystore.support.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;

import lua.StringLookup;

public class MRScreenMirroringChecker implements ScreenMirroringChecker {

    private static final String TAG = null;

    private final boolean isScreenMirroringRestricted;
    private final MediaRouter mediaRouter;
    /**
     * Built once in the constructor and reused for every availability query. It matches routes
     * that advertise the live video control category.
     */
    private final MediaRouteSelector liveVideoSelector;
    /**
     * Held as Object and cast to DisplayManager only on API 17 and above, in hasForbiddenDisplays.
     */
    private final Object displayManager;

    static {
        StringLookup.init(MRScreenMirroringChecker.class, 315);
    }

    public MRScreenMirroringChecker(boolean isScreenMirroringRestricted, MediaRouter mediaRouter, Object displayManager) {
        this.isScreenMirroringRestricted = isScreenMirroringRestricted;
        this.mediaRouter = mediaRouter;
        this.displayManager = displayManager;
        this.liveVideoSelector = new MediaRouteSelector.Builder()
                .addControlCategory("android.media.intent.category.LIVE_VIDEO")
                .build();
    }

    @Override
    public boolean isConnected() {
        // Because && and || short-circuit, no probe runs when the restriction is off, and later
        // probes are skipped once an earlier one returns true.
        return isScreenMirroringRestricted && (hasForbiddenMediaRoute() || hasForbiddenDisplays() || isHDMISwitchSet());
    }

    /**
     * Returns true if the currently selected route has a presentation display,
     * or if there are any available routes that support live video.
     */
    private boolean hasForbiddenMediaRoute() {
        // A selected route with a presentation display is rendering to a second screen, so it
        // counts as mirroring.
        final boolean isSelectedRouteMirroring = mediaRouter.getSelectedRoute().getPresentationDisplay() != null;
        boolean isAnyLiveVideoRoute = mediaRouter.isRouteAvailable(liveVideoSelector, 3);
        boolean isRouteMediaRouteForbidden = isSelectedRouteMirroring || isAnyLiveVideoRoute;

        Log.i(TAG, String.format("hasForbiddenMediaRoute: %s ([isSelectedRouteMirroring:%s] || [isAnyLiveVideoRoute:%s])",
                Boolean.toString(isRouteMediaRouteForbidden),
                Boolean.toString(isSelectedRouteMirroring),
                Boolean.toString(isAnyLiveVideoRoute)));
        return isRouteMediaRouteForbidden;
    }

    private boolean hasForbiddenDisplays() {
        boolean isForbiddenDisplayAttached = false;
        // Below API 17 no displays are inspected and the result stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            final android.hardware.display.DisplayManager displayManager = (android.hardware.display.DisplayManager) this.displayManager;
            final Display[] displays = displayManager.getDisplays();
            for (Display display : displays) {
                display.getFlags();
                display.getFlags();
                // Any display whose id is not DEFAULT_DISPLAY counts. The first such display ends
                // the loop.
                boolean isSecondaryDisplay = display.getDisplayId() != Display.DEFAULT_DISPLAY;
                if (isSecondaryDisplay) {
                    isForbiddenDisplayAttached = true;
                    break;
                }
            }
        }
        Log.i(TAG, String.format(StringLookup.get(2023), isForbiddenDisplayAttached));
        return isForbiddenDisplayAttached;
    }

    private boolean isHDMISwitchSet() {
        // The virtual switch path is tried first. If neither path exists, Scanner throws
        // FileNotFoundException, which is caught, and the method returns false.
        File switchFile = new File("/sys/devices/virtual/switch/hdmi/state");
        if (!switchFile.exists()) {
            switchFile = new File("/sys/class/switch/hdmi/state");
        }

        boolean switchState = false;
        try {
            int value = 0;
            Scanner scanner = new Scanner(switchFile);
            value = scanner.nextInt();
            // Any positive integer counts as plugged in: a file holding 1 gives true, and 0 gives
            // false.
            switchState = value > 0;
            scanner.close();
        } catch (FileNotFoundException e) {
            Log.w(getClass().getSimpleName(), "HDMI Switch check failed", e);
        }
        return switchState;
    }
}
