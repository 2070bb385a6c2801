package com.lannebex.drmagent;

/**
 * The agent's log levels, from silent to most detailed.
 */
public enum DRMLogLevel {
    NONE,
    ERROR,
    WARNING,
    INFO,
    DETAIL
}
