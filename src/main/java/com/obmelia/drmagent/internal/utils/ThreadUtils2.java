package com.obmelia.drmagent.internal.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A collection of methods which help manage threads.
 * All the methods are thread-safe.
 */
public final class ThreadUtils2
{
    /**
     * Runs the specified runnable immediately when on the main thread, otherwise posts it to the handler.
     *
     * @param handler The handler.
     * @param runnable The object to run.
     */
    public static void runOnMainThread(final Runnable runnable, final Handler handler)
    {
        // A thread without a looper takes the post branch. Only on the main thread does the
        // runnable finish before this method returns.
        if ((Looper.myLooper() == Looper.getMainLooper()))
        {
            // We are on the main thread so run immediately
            runnable.run();
        }
        else
        {
            // Schedule on the handler
            handler.post(runnable);
        }
    }
}
