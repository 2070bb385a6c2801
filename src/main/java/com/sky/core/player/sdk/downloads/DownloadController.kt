package com.sky.core.player.sdk.downloads

import android.net.Uri
import androidx.media3.exoplayer.offline.DownloadRequest
import com.comcast.helio.offline.c_2
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.util.ParcelableMarshaller

/** Carries out the download service's commands. */
interface DownloadController {
    fun add(download: DownloadItem)

    fun remove(download: DownloadItem)

    fun resume(download: DownloadItem)
}

/**
 * Hands the commands to the running download service's manager, the item travelling as the
 * request's data. Resuming queues a stopped or failed download again.
 */
internal class DownloadManagerController(
    private val marshaller: ParcelableMarshaller = ParcelableMarshaller(),
) : DownloadController {
    override fun add(download: DownloadItem) {
        c_2.a_2.downloadManager()?.addDownload(DownloadRequest(download.id, Uri.parse(download.url), marshaller.marshall(download)))
    }

    override fun remove(download: DownloadItem) {
        c_2.a_2.downloadManager()?.removeDownload(download.id)
    }

    override fun resume(download: DownloadItem) = add(download)
}
