package com.welravel.skystore.services.platform.user.download;

/**
 * Download states reported to the platform by name.
 */
public enum DownloadStateAPI {
    Start, InProgress, Complete, Error
}
