/*
 * Logging facade that mirrors the v, d, i, w and e methods of android.util.Log and sends them all
 * through log. That method may forward the message to Crashlytics, buffer it in a bounded
 * in-memory queue when the tag matches persistFilter, and print it to logcat when shouldPrint is
 * on. The three behaviours are switched independently through static setters. DumpLog empties the
 * buffered queue to logcat, and ClearLog discards it.
 */
package com.welravel.skystore.support.util;

import android.util.Pair;

import com.welravel.skystore.support.arrow.strings.Strings;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ConcurrentLinkedQueue;

import lua.StringLookup;

/**
 * Wrapper for Android logging class, for buffering and upload to Crashlytics...
 */
public class Log {

    private static int persistentLogSize;
    private static boolean sendToCrashlytics;
    /**
     * Holds (tag, timestamped message) pairs; being a concurrent queue, it lets several threads
     * add entries and DumpLog poll them without external locking.
     */
    private static ConcurrentLinkedQueue<Pair<String, String>> persistentLog;
    private static boolean shouldPrint;
    private static String persistFilter;

    static {
        StringLookup.initStatics(Log.class, 747);
        persistentLog = new ConcurrentLinkedQueue<>();
    }

    public static void ClearLog() {
        persistentLog.clear();
    }

    public static void DumpLog() {
        Pair<String, String> item;

        // poll removes from the head, so entries print oldest first and the buffer ends empty.
        while (persistentLog.size() > 0) {
            item = persistentLog.poll();
            android.util.Log.i(item.first, item.second);
        }
    }

    private static void addPersistentMessage(String tag, String msg) {
        // Drops the oldest entries before adding, so the queue holds at most persistentLogSize + 1
        // items; with a size of 10, the queue peaks at 11 entries.
        while (persistentLog.size() > persistentLogSize) {
            persistentLog.poll();
        }

        // The timestamp pattern comes from StringLookup, and each call builds its own
        // SimpleDateFormat instead of sharing one instance across threads.
        String time = new SimpleDateFormat(StringLookup.get(1607)).format(new Date());
        persistentLog.add(new Pair<>(tag, String.format("%s > %s", time, msg)));
    }

    public static int d(String tag, String msg) {
        return d(tag, msg, null);
    }

    public static int d(String tag, String msg, Throwable tr) {
        return log(android.util.Log.DEBUG, tag, msg, tr);
    }

    public static int e(String tag, String msg) {
        return e(tag, msg, null);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return log(android.util.Log.ERROR, tag, msg, tr);
    }

    public static String getPersistFilter() {
        return persistFilter;
    }

    public static boolean getShouldPrint() {
        return shouldPrint;
    }

    public static int i(String tag, String msg) {
        return i(tag, msg, null);
    }

    public static int i(String tag, String msg, Throwable tr) {
        return log(android.util.Log.INFO, tag, msg, tr);
    }

    private static int log(int level, String tag, String msg, Throwable tr) {
        int result = 0;

        if (sendToCrashlytics) {
            // When enabled, every level goes to Crashlytics before any filtering takes place; a
            // missing throwable is written as "<NULL>".
            FirebaseCrashlytics.getInstance().log(String.format("%s : Throwable : %s", msg, tr != null ? tr.getMessage() : "<NULL>"));
        }

        // The match ignores case, because setPersistFilter lowercases the filter and the tag is
        // lowercased here, so the filter "net" buffers messages with the tag "NetClient".
        if (!Strings.isNullOrEmpty(persistFilter) && !Strings.isNullOrEmpty(tag) && tag.toLowerCase().contains(persistFilter)) {
            addPersistentMessage(tag, msg);
        }

        // Returns the result of the android.util.Log call, or -1 when printing is off or the level
        // is not one of the five handled.
        if (shouldPrint) {
            if (level == android.util.Log.VERBOSE) {
                result = android.util.Log.v(tag, msg, tr);
            } else if (level == android.util.Log.DEBUG) {
                result = android.util.Log.d(tag, msg, tr);
            } else if (level == android.util.Log.INFO) {
                result = android.util.Log.i(tag, msg, tr);
            } else if (level == android.util.Log.WARN) {
                result = android.util.Log.w(tag, msg, tr);
            } else if (level == android.util.Log.ERROR) {
                result = android.util.Log.e(tag, msg, tr);
            } else {
                result = -1;
            }
        } else {
            result = -1;
        }

        return result;
    }

    public static void setPersistFilter(String filter) {
        // Throws NullPointerException on null; passing an empty string turns buffering off,
        // because log skips empty filters.
        Log.persistFilter = filter.toLowerCase();
    }

    public static void setSendToCrashlytics(boolean sendToCrashlytics) {
        Log.sendToCrashlytics = sendToCrashlytics;
    }

    public static void setShouldPrint(boolean shouldPrint) {
        Log.shouldPrint = shouldPrint;
    }

    public static int v(String tag, String msg) {
        return v(tag, msg, null);
    }

    public static int v(String tag, String msg, Throwable tr) {
        return log(android.util.Log.VERBOSE, tag, msg, tr);
    }

    public static int w(String tag, String msg) {
        return w(tag, msg, null);
    }

    public static int w(String tag, String msg, Throwable tr) {
        return log(android.util.Log.WARN, tag, msg, tr);
    }

}
