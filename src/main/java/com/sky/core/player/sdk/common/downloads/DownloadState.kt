/*
 * Download states; declaration order fixes each constant's ordinal.
 */
package com.sky.core.player.sdk.common.downloads

enum class DownloadState {
    Queued,
    Downloading,
    Paused,
    Downloaded,
    Failed,
    Deleted,
}
