// Stand-in for Volley's Volley factory (the app uses a modified Volley that no registry serves).
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

import java.io.File;

public class Volley {

    /** A started queue with a disk cache in the app's cache folder. */
    public static RequestQueue newRequestQueue(Context context, OkHttpStack stack) {
        RequestQueue queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")), stack, 4);
        queue.start();
        return queue;
    }
}
