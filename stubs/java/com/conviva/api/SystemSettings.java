// Stand-in for the Conviva SDK (not served on Maven Central): records what it is given to the log.
package com.conviva.api;

public class SystemSettings {
    public enum LogLevel { DEBUG, INFO, WARNING, ERROR, NONE }

    public LogLevel logLevel = LogLevel.ERROR;
    public boolean allowUncaughtExceptions = true;
}
