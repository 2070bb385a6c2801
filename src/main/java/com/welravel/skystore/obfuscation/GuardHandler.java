/*
 * Static handlers for the results of device and integrity checks. A rooted device clears the app's
 * secure flag. A tampered package or detected instrumentation throws IllegalStateException. A
 * detected hook is only reported as a non-fatal event. The remaining handlers just log or do
 * nothing.
 */
package com.welravel.skystore.obfuscation;

import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.phenix.FirebaseEventLogger;
import com.welravel.skystore.support.util.Log;

import lua.StringLookup;

public class GuardHandler {

    public static void guardRootDetection() {
        Log.i("GuardHandler", "DEVICE NOT TRUSTED | ROOTED DEVICE DETECTED - GUARD ROOT DETECTION!!!!");
        MainAppModule.mainApp().setSecure(false);
    }

    public static void obfuscationTamper() {
        throw new IllegalStateException("APK is tampered");
    }
    public static void obfuscationNoTamper() {
        Log.i("GuardHandler", "Safe device nothing to see here...");
    }

    public static void dynamicInstrumentDetected(){
        // The exception message comes from StringLookup entry 2 rather than from a literal.
        throw new IllegalStateException(StringLookup.lookup(2));
    }
    public static void noDynamicInstrumentDetected() {
        Log.i("GuardHandler", "Safe device nothing to see here...");
    }
    public static void hookDetected() {
        FirebaseEventLogger.logNonFatal(new IllegalStateException("Hook Detected !!"));
    }

    public static void noHookDetected() {
    }

}
