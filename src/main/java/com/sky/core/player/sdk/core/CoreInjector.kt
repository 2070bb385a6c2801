/*
 * Holds the Kodein container, where DownloadController resolves to one shared
 * DownloadManagerController; di is a nullable var that can be replaced.
 */
package com.sky.core.player.sdk.core

import com.sky.core.player.sdk.downloads.DownloadController
import com.sky.core.player.sdk.downloads.DownloadManagerController
import org.kodein.di.DI
import org.kodein.di.bindSingleton

/** The SDK's injector. */
object CoreInjector {
    var di: DI? = DI {
        bindSingleton<DownloadController> { DownloadManagerController() }
    }
}
