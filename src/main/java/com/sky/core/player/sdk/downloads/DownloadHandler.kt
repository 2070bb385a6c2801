package com.sky.core.player.sdk.downloads

import android.content.Context
import androidx.annotation.Keep
import kcinaja.StringDecoder

/**
 * Base class for configuring behaviour of the downloads handled by [DownloadServiceImpl].
 *
 * Extend this class in your application and reference the implementation in your AndroidManifest.xml
 * as application meta-data. The download service creates it through its constructor taking a [Context].
 */
@Keep
public abstract class DownloadHandler(
    context: Context
) {
    /**
     * The context parameter is not kept as a property. The service builds one instance with the
     * application context and reuses it for the rest of the process.
     */
    public companion object {
        /** The value is filled in by [StringDecoder] when the class is loaded. */
        @JvmField
        public val NOTIFICATION_HANDLER_CLASS_MANIFEST_KEY: String? = null

        /**
         * Runs during class initialisation, so NOTIFICATION_HANDLER_CLASS_MANIFEST_KEY is set
         * before any code reads it.
         */
        init {
            StringDecoder.a(DownloadHandler::class.java, 910)
        }
    }

    /**
     * DOWNLOADS ONLY: Provide an implementation of [DownloadRequirementsHandler] if you want
     * to customise the requirements (Network type/charging/idle etc.) for downloading content.
     *
     * If no handler is provided, then default requirements will be applied. See [DownloadRequirementsHandler]
     * for details.
     */
    public open val downloadRequirementsHandler: DownloadRequirementsHandler? = null

    /**
     * DOWNLOADS ONLY: Provide an implementation of [DownloadNotificationsHandler] if you want
     * to customise notifications for the download progress/completion.
     *
     * If no handler is provided, then default notifications will be shown. See [DownloadNotificationsHandler]
     * for details.
     */
    public open val downloadNotificationsHandler: DownloadNotificationsHandler? = null
}
