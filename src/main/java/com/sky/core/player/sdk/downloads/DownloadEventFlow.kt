/*
 * Contract to publish DownloadEvents and collect them with a suspending subscriber.
 */
package com.sky.core.player.sdk.downloads

public interface DownloadEventFlow {

    public fun publish(event: DownloadEvent)

    public suspend fun collect(subscriber: suspend (DownloadEvent) -> Unit)
}
