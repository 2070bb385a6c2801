// Stand-in for the Conviva SDK (not served on Maven Central): records what it is given to the log.
package com.conviva.sdk;

import android.util.Log;
import com.conviva.api.SystemSettings;
import java.util.Arrays;
import java.util.Map;

/**
 * Every call here only goes to the Android log, whereas the Conviva SDK reports it to its backend.
 */
public class ConvivaVideoAnalytics {
    private static final String TAG = "Conviva";
    private ConvivaExperienceAnalytics.ICallback callback;

    public void setCallback(ConvivaExperienceAnalytics.ICallback callback) {
        this.callback = callback;
    }

    public void log(String message, SystemSettings.LogLevel level) {
        Log.i(TAG, level + " " + message);
    }

    public void setContentInfo(Map<String, Object> contentInfo) {
        Log.i(TAG, "content info " + contentInfo);
    }

    public void reportPlaybackMetric(String key, Object... values) {
        Log.i(TAG, key + " " + Arrays.toString(values));
    }

    public void reportPlaybackError(String message, ConvivaSdkConstants.ErrorSeverity severity) {
        Log.i(TAG, "error " + severity + " " + message);
    }
}
