package com.lannebex.drmagent;

/**
 * The uses a licence can grant.
 */
public enum DRMPermission {
    PLAY
}
