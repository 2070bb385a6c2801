package com.lannebex.drmagent;

/**
 * What {@link DRMAgent#cleanup(DRMPurgeOption)} removes.
 */
public enum DRMPurgeOption {
    EXPIRED_LICENSES,
    LICENSES,
    CACHED_MEDIA,
    POOLED_OBJECT_INSTANCES,
    ALL
}
