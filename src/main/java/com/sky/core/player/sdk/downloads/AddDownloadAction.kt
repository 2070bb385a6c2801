/*
 * Wraps DownloadController.add as a function value that DownloadServiceImpl's intent dispatch
 * applies to the parsed item.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.downloads.DownloadItem

internal object AddDownloadAction : (DownloadController, DownloadItem) -> Unit {
    override fun invoke(controller: DownloadController, download: DownloadItem) {
        controller.add(download)
    }
}
