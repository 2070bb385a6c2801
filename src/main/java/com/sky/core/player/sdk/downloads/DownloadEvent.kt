/*
 * Closed hierarchy of download events, whose one case, LicenseEvent, wraps an f_2.
 */
package com.sky.core.player.sdk.downloads

import com.comcast.helio.offline.f_2

public sealed interface DownloadEvent {
    public class LicenseEvent(public val license: f_2) : DownloadEvent
}
