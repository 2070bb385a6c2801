package com.sky.core.player.sdk.common.downloads

/** The item that callers hand to the download service: the same data as [DownloadItemData]. */
typealias DownloadItem = DownloadItemData
