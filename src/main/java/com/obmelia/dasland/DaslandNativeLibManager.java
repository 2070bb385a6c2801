/*
 * Loads the native library at most once per process through a synchronized flag, so repeated or
 * concurrent calls do not load it twice.
 */
package com.obmelia.dasland;

import lua.StringLookup;

public class DaslandNativeLibManager {

    private static boolean mLibraryLoaded = false;

    static synchronized void loadLibrary() {
        if (!mLibraryLoaded) {
            // The library name comes from StringLookup and is resolved at call time.
            System.loadLibrary(StringLookup.lookup(1382));
            // The flag is set only after System.loadLibrary returns, so a failed load throws and
            // leaves the flag false, and a later call tries again.
            setLibraryLoaded();
        }
    }

    public static synchronized void setLibraryLoaded() {
        mLibraryLoaded = true;
    }

    static {StringLookup.init(DaslandNativeLibManager.class, 1096);}
}
