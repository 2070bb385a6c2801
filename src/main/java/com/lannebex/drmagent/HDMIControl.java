package com.lannebex.drmagent;

/**
 * Whether playback is allowed while an HDMI output is attached.
 */
public enum HDMIControl {
    ALLOW
}
