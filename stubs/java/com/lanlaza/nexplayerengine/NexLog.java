// Stand-in for the NexPlayer engine's NexLog: the engine's debug log switch and log.
package com.lanlaza.nexplayerengine;

import android.util.Log;

public class NexLog {
    public static boolean Debug = false;

    public static void d(String tag, String message) {
        if (Debug) {
            Log.d(tag, message);
        }
    }
}
