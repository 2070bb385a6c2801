// Stand-in for the SoLoader native library loader: the DRM agent's native libraries are not here, so each load reports its library missing.
package com.lannebex.android.soloader;

import android.content.Context;

public class SoLoader {
    private static String nativeLibraryDir;

    public static synchronized void init(Context context, int flags) {
        nativeLibraryDir = context.getApplicationInfo().nativeLibraryDir;
    }

    /** Throws, as a load of an absent library does. */
    public static boolean loadLibrary(String shortName) {
        throw new UnsatisfiedLinkError("couldn't find native library \"lib" + shortName + ".so\"");
    }

    /** The directories native libraries are looked up in. */
    public static synchronized String makeLdLibraryPath() {
        return nativeLibraryDir;
    }
}
