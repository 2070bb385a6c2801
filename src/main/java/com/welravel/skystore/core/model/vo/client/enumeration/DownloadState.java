package com.welravel.skystore.core.model.vo.client.enumeration;

/**
 * State of a download. Stored by ordinal (database, parcels), so new constants go at the end.
 */
public enum DownloadState {
    QUEUED,
    DOWNLOADING,
    PAUSED,
    DOWNLOADED,
    FAILED,
    INTERRUPTED,
    CORRUPTED,
    WAITING_FOR_NETWORK,
    WAITING_FOR_LOCALE
}
