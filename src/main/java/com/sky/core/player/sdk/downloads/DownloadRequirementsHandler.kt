package com.sky.core.player.sdk.downloads

import androidx.annotation.Keep

/**
 * Unmetered network also implies any network. Charging and idle add further conditions on top of
 * that.
 */
@Keep
public interface DownloadRequirementsHandler {

    /** Maximum number of downloads that run at the same time */
    public fun getMaxParallelDownloads(): Int = 1

    /** Device must be plugged in */
    public fun requiresChargingDevice(): Boolean = false

    /** Device must be idle */
    public fun requiresIdleDevice(): Boolean = false

    /** Must be an unmetered connection (e.g. Wifi) */
    public fun requiresUnmeteredNetwork(): Boolean = true
}
