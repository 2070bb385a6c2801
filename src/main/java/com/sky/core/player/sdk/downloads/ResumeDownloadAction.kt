package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.downloads.DownloadItem

/**
 * Dispatched by DownloadServiceImpl for the resume action; passes the item unchanged.
 */
internal object ResumeDownloadAction : (DownloadController, DownloadItem) -> Unit {
    override fun invoke(controller: DownloadController, download: DownloadItem) {
        controller.resume(download)
    }
}
