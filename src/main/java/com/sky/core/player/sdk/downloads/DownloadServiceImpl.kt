/*
 * Runs downloads as a service that extends c_2 and listens to a media3 DownloadManager, taking its
 * settings and notifications from an app-supplied DownloadHandler. The handler class is named in
 * manifest meta-data. It is built by reflection, then cached in the companion once found, so every
 * instance in the process shares it, as they share the notification counter. Before download state
 * reaches the app's notifications handler, each Download's request data is unmarshalled into
 * DownloadItemData, updated from the Download and converted to a DownloadItem. Start intents
 * carrying one of three actions are forwarded to the DownloadController held by the injector.
 */
package com.sky.core.player.sdk.downloads

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.annotation.VisibleForTesting
import androidx.media3.common.util.NotificationUtil
import androidx.media3.datasource.cache.d_2
import androidx.media3.datasource.cache.p_2
import androidx.media3.datasource.z_2
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.scheduler.Requirements
import com.comcast.helio.offline.c_2
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.common.downloads.DownloadItemData
import com.sky.core.player.sdk.core.CoreInjector
import com.sky.core.player.sdk.di.DownloadModule
import com.sky.core.player.sdk.util.HttpClientProvider
import com.sky.core.player.sdk.util.Marshaller
import com.sky.core.player.sdk.util.ParcelableMarshaller
import kcinaja.StringDecoder
import java.io.File
import org.kodein.di.direct
import org.kodein.di.instanceOrNull

/**
 * Foreground service used to perform downloads while providing UI to inform user about progress.
 * The service must be declared in your application's <tt>AndroidManifest.xml</tt> file.
 */
internal class DownloadServiceImpl(
    private val marshaller: Marshaller = ParcelableMarshaller(),
) : c_2(),
    DownloadManager.Listener {

    override fun g0(): d_2 {
        return p_2(0)
    }

    override fun f0(): File {
        return DownloadModule.getDownloadDirectory(this)
    }

    override fun i0(): z_2.c_2 {
        return DownloadModule.createHttpFactory(HttpClientProvider.get())
    }

    /**
     * Maps the handler's answers onto media3 Requirements flags; NETWORK is always included, so a
     * handler that waives unmetered still needs some connection. Example: unmetered and charging
     * give NETWORK or NETWORK_UNMETERED or DEVICE_CHARGING.
     */
    override fun e0(downloadManager: DownloadManager) {
        val downloadHandler = resolveDownloadHandler(this)
        val requirements = downloadHandler?.downloadRequirementsHandler

        if (requirements != null) {
            var requirementFlags = if (requirements.requiresUnmeteredNetwork()) {
                Requirements.NETWORK or Requirements.NETWORK_UNMETERED
            } else {
                Requirements.NETWORK
            }
            if (requirements.requiresChargingDevice()) {
                requirementFlags = requirementFlags or Requirements.DEVICE_CHARGING
            }
            if (requirements.requiresIdleDevice()) {
                requirementFlags = requirementFlags or Requirements.DEVICE_IDLE
            }
            downloadManager.setRequirements(Requirements(requirementFlags))
            downloadManager.setMaxParallelDownloads(requirements.getMaxParallelDownloads())
        } else {
            // With no handler or no requirements handler, any network and one download at a time
            // apply, which is looser than the interface's own defaults that ask for an unmetered
            // network.
            applyDefaultRequirements(downloadManager)
        }
    }

    @VisibleForTesting
    fun applyDefaultRequirements(downloadManager: DownloadManager) {
        downloadManager.setRequirements(Requirements(Requirements.NETWORK))
        downloadManager.setMaxParallelDownloads(1)
    }

    @VisibleForTesting
    fun buildDefaultInProgressNotification(downloads: List<Download>): Notification {
        return h0().f(
            this,
            android.R.drawable.stat_sys_download,
            null,
            null,
            downloads,
            0,
        )
    }

    /**
     * With a notifications handler, each Download is turned into a DownloadItem for it, and a null
     * result falls back to the default; without one, a null list becomes an empty list.
     */
    override fun d0(downloads: List<Download>?): Notification {
        val downloadHandler = resolveDownloadHandler(this)

        downloadHandler?.let {
            val notificationHandler = it.downloadNotificationsHandler
            notificationHandler?.let {
                return it.buildInProgressNotification(downloads!!.map { download -> marshaller.unmarshall(download.request.data, DownloadItemData::class).update(download).to() }) ?: buildDefaultInProgressNotification(downloads)
            }
        }

        return buildDefaultInProgressNotification(downloads ?: arrayListOf())
    }

    override fun onDestroy() {
        // Called before super.onDestroy, mirroring the call made after super.onCreate.
        y().B(this)
        super.onDestroy()
    }

    override fun onCreate() {
        super.onCreate()

        y().e(this)
    }

    override fun onDownloadChanged(
        downloadManager: DownloadManager,
        download: Download,
        finalException: Exception?,
    ) {
        // Post-increment: the first change uses ID 0 and leaves the count at 1, so every change
        // posts under a new ID rather than replacing an earlier notification.
        val notificationId = notificationCount++
        val downloadHandler = resolveDownloadHandler(this)

        // The default is used when there is no handler, no notifications handler, or the handler
        // returns null.
        val notification = downloadHandler?.let {
            val notificationHandler = it.downloadNotificationsHandler
            notificationHandler?.let {
                val downloadItem = marshaller.unmarshall(download.request.data, DownloadItemData::class).update(download).to()
                notificationHandler.buildNotification(downloadItem, notificationId) ?: buildDefaultNotification(download)
            }
        } ?: buildDefaultNotification(download)

        // A null notification, as the default gives for states other than failed or completed,
        // posts nothing.
        notification?.let {
            NotificationUtil.setNotification(this, notificationId, it)
        }
    }

    @VisibleForTesting
    fun buildDefaultNotification(download: Download): Notification? {
        val itemMeta = marshaller.unmarshall(download.request.data, DownloadItemData::class)

        // Only failed and completed downloads get a default notification, both with the done icon
        // and the item's contentId; queued or running states yield null.
        return when (download.state) {
            Download.STATE_FAILED -> h0().b(
                this,
                android.R.drawable.stat_sys_download_done,
                null,
                itemMeta.contentId,
            )

            Download.STATE_COMPLETED -> h0().a(
                this,
                android.R.drawable.stat_sys_download_done,
                null,
                itemMeta.contentId,
            )

            else -> null
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            // Each action string selects the function object that is applied to the item in the
            // intent extra.
            StringDecoder.a(16056) -> dispatchAction(intent!!, AddDownloadAction)
            StringDecoder.a(16057) -> dispatchAction(intent!!, ResumeDownloadAction)
            StringDecoder.a(16058) -> dispatchAction(intent!!, RemoveDownloadAction)
        }

        // The base class still handles every intent, including the three dispatched above.
        return super.onStartCommand(intent, flags, startId)
    }

    private fun dispatchAction(
        intent: Intent,
        action: (DownloadController, DownloadItem) -> Unit,
    ) {
        // Without an injector, a bound DownloadController or the item extra, the request is
        // dropped with no error.
        val kodein = CoreInjector.di ?: return

        kodein.direct.instanceOrNull<DownloadController>()?.let { controller ->
            intent.getParcelableExtra<DownloadItem>(StringDecoder.a(16046))?.let { download ->
                action(controller, download)
            }
        }
    }

    public companion object {

        private const val DEFAULT_START_FLAGS = 0
        private const val DEFAULT_START_ID = 0

        // The values are filled in by StringDecoder when the class is loaded.
        @JvmField
        public val NOTIFICATION_CHANNEL_ID: String? = null
        @JvmField
        public val ACTION_ADD_DOWNLOAD: String? = null
        @JvmField
        public val ACTION_RESUME_DOWNLOAD: String? = null
        @JvmField
        public val ACTION_REMOVE_DOWNLOAD: String? = null

        init {
            StringDecoder.a(DownloadServiceImpl::class.java, 150)
        }

        /**
         * Companion state, shared by all service instances in the process; reset() leaves it
         * unchanged.
         */
        private var notificationCount: Int = DEFAULT_START_ID

        /**
         * Cached handler; it stays null when the manifest names none, so the meta-data lookup
         * repeats on each call.
         */
        private var downloadHandler: DownloadHandler? = null

        /**
         * Loads the [DownloadHandler] implementation named in the application's manifest meta-data.
         *
         * If no handler is declared, then it returns null (default behaviour used in this case).
         */
        @VisibleForTesting
        public fun resolveDownloadHandler(context: Context): DownloadHandler? {
            // Ensure the handler is resolved once and reused.
            if (downloadHandler == null) {
                val metaData = context.packageManager
                    .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                    .metaData

                metaData?.get(StringDecoder.a(5653))?.let {
                    // The application context is passed, so the cached handler does not hold this
                    // service; the named class needs a public constructor taking a Context, and
                    // exceptions from loading it or from the String cast are not caught here.
                    downloadHandler = Class.forName(it as String)
                        .getConstructor(Context::class.java)
                        .newInstance(context.applicationContext) as DownloadHandler
                }
            }
            return downloadHandler
        }

        /**
         * Returns the number of download changes the service has handled. Each change used the
         * previous count as its notification ID.
         */
        public fun getNotificationCount(): Int = notificationCount

        /**
         * Used for testing purposes. Has no effect.
         */
        @VisibleForTesting
        public fun reset() {
        }
    }
}
