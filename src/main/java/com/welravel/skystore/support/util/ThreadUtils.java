/*
 * Creates instances of Runnable classes by reflection and submits them to AsyncTask's shared
 * thread pool or its serial executor; also checks whether the caller is on the main thread.
 */
package com.welravel.skystore.support.util;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.Executor;

public class ThreadUtils {

    private static void execute(Executor executor, Class<? extends Runnable>...tasks) {
        for (Class<? extends Runnable> task: tasks) {
            try {
                // Each class needs an accessible no-argument constructor; a class that fails to
                // instantiate has its stack trace printed and is skipped while the rest still run.
                executor.execute(task.newInstance());
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public static void parallelExecute(Class<? extends Runnable>... tasks) {
        execute(AsyncTask.THREAD_POOL_EXECUTOR, tasks);
    }

    public static boolean runningOnMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void sequentialExecute(Class<? extends Runnable>... tasks) {
        // SERIAL_EXECUTOR runs tasks one at a time in submission order.
        execute(AsyncTask.SERIAL_EXECUTOR, tasks);
    }

}
