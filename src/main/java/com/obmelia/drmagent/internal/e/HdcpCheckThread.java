/*
 * Background thread that polls display state at a fixed interval and pushes HDMI and HDCP flags to
 * the native layer. run loops while the running flag is set: it calls queryDisplayState, which
 * uses reflection on DisplayManager and Display to inspect presentation displays and their flags,
 * then reports both values through setAVOutputState. stopChecking clears the flag, and
 * interrupting the thread cuts the sleep short so the loop sees the change quickly. When the loop
 * exits, the context reference is dropped.
 */
package com.obmelia.drmagent.internal.e;

import android.content.Context;
import android.os.Build;

import com.obmelia.drmagent.internal.DRMAgentNativeBridge;

import java.lang.reflect.Method;

import lua.y;

public class HdcpCheckThread extends Thread {
    private static final String tag = null;
    /**
     * Display-flag bit that counts as HDCP connected, checked alongside bit 2.
     */
    int secureFlag = 1;
    private Context context;
    /**
     * Cleared by stopChecking; the loop checks it before each poll.
     */
    private boolean running = true;
    /**
     * Pause between polls in milliseconds; HdcpMonitor clamps it before construction.
     */
    private int intervalMs;

    static {
        y.a(HdcpCheckThread.class, 239);
    }

    /**
     * Both flags start false, and that is what the caller gets when detection is unavailable or
     * fails early.
     */
    private static final class DisplayState {
        public boolean hdmiConnected = false;
        public boolean hdcpConnected = false;
    }

    public HdcpCheckThread(Context context, int intervalMs) {
        super("INSIDE/HDCPCheckProcess");
        this.context = context;
        this.intervalMs = intervalMs;
    }

    /**
     * Below API 17 it returns both flags false without any lookup. The DisplayManager method name
     * is resolved at run time, and the same name is used for both display lookups.
     */
    private DisplayState queryDisplayState(Context context) {
        String methodName = y.a(1536);
        DisplayState displayState = new DisplayState();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return displayState;
        }
        try {
            Class cls = Class.forName("android.hardware.display.DisplayManager");
            Object systemService = context.getSystemService("display");
            if (systemService == null) {
                return displayState;
            }
            Method declaredMethod = cls.getDeclaredMethod(methodName, String.class);
            // Any presentation-category display marks HDMI connected. The first such display's
            // flags mark HDCP connected when bit 2 or the secureFlag bit is set.
            Object[] displays = (Object[]) declaredMethod.invoke(systemService, "android.hardware.display.category.PRESENTATION");
            if (displays.length > 0) {
                displayState.hdmiConnected = true;
                Object display = displays[0];
                int presentationFlags = ((Integer) Class.forName("android.view.Display").getDeclaredMethod("getFlags").invoke(display)).intValue();
                if ((presentationFlags & 2) == 2) {
                    displayState.hdcpConnected = true;
                } else if ((presentationFlags & this.secureFlag) == this.secureFlag) {
                    displayState.hdcpConnected = true;
                }
            }
            // On these device models the first display of the no-argument lookup is checked as well
            boolean knownDevice;
            if (Build.MODEL.equals("SHIELD Console") || Build.MODEL.equals("SHIELD Android TV")) {
                knownDevice = true;
            } else {
                knownDevice = false;
            }
            if (Build.MODEL.equals("AFTS") && Build.MANUFACTURER.equals("Amazon")) {
                knownDevice = true;
            }
            if (Build.MODEL.equals("AFTB") && Build.MANUFACTURER.equals("Amazon")) {
                knownDevice = true;
            } else if (!knownDevice) {
                return displayState;
            }
            // For the listed models, if the first display from the no-argument lookup has either
            // bit set, both flags are set. If neither bit is set, the values from the presentation
            // lookup are returned unchanged.
            Object[] allDisplays = (Object[]) cls.getDeclaredMethod(methodName).invoke(systemService);
            Object firstDisplay = allDisplays[0];
            int flags = ((Integer) Class.forName("android.view.Display").getDeclaredMethod("getFlags").invoke(firstDisplay)).intValue();
            if ((flags & 2) == 2) {
                displayState.hdmiConnected = true;
                displayState.hdcpConnected = true;
                return displayState;
            } else if ((flags & this.secureFlag) != this.secureFlag) {
                return displayState;
            } else {
                displayState.hdmiConnected = true;
                displayState.hdcpConnected = true;
                return displayState;
            }
        } catch (Exception e) {
            // An exception at any step returns the state filled so far; for example, HDMI stays
            // true from the presentation lookup even if reading that display's flags throws.
            e.getMessage();
        }
        return displayState;
    }

    public final void stopChecking() {
        this.running = false;
    }

    @Override
    public void run() {
        while (this.running) {
            try {
                DisplayState displayState = queryDisplayState(this.context);
                Boolean.valueOf(displayState.hdmiConnected);
                Boolean.valueOf(displayState.hdcpConnected);
                DRMAgentNativeBridge.setAVOutputState(DRMAgentNativeBridge.AVOutputType.DAClientAVOutputType_Hdmi, displayState.hdmiConnected);
                DRMAgentNativeBridge.setAVOutputState(DRMAgentNativeBridge.AVOutputType.DAClientAVOutputType_Hdcp, displayState.hdcpConnected);
                // An interrupt from HdcpMonitor.stop lands here and goes straight back to the loop
                // test, so the thread exits without waiting out the interval.
                Thread.sleep(this.intervalMs);
            } catch (InterruptedException e) {
            } catch (Exception e) {
                // Other exceptions are swallowed and polling continues; a failure before the sleep
                // skips it, so the next poll follows at once.
                e.getMessage();
            }
        }
        // Drops the context reference once polling has stopped.
        this.context = null;
    }
}
