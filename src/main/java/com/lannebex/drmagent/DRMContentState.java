package com.lannebex.drmagent;

/**
 * The life-cycle states of a {@link DRMContent}.
 */
public enum DRMContentState {
    INITIALIZED,
    OPEN,
    DOWNLOADING,
    OPEN_AND_DOWNLOADING,
    CLOSING,
    CLOSED,
    RELEASING,
    RELEASED
}
