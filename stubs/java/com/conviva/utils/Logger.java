// Stand-in for the Conviva SDK (not served on Maven Central): records what it is given to the log.
package com.conviva.utils;

import android.util.Log;
import com.conviva.api.SystemSettings;

public class Logger {
    private String moduleName = "Conviva";

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void log(String message, SystemSettings.LogLevel level) {
        Log.println(level == SystemSettings.LogLevel.ERROR ? Log.ERROR : Log.INFO, moduleName, message);
    }
}
