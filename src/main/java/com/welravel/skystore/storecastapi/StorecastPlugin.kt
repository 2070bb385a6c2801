/*
 * Connects a Flutter app to Google Cast receivers. It registers a method channel and a host API
 * when attached to the engine, and Dart calls through that API drive discovery, connection, media
 * loading and teardown. initialise must run first, because it stores the config and creates the
 * route and session listeners that later calls, dispose and detach depend on. Discovered routes
 * are kept in castRoutes, a set shared with the route listener, and that set is the device list
 * sent back to Dart. loadMedia sends a load request to the current session, opens a controller
 * screen and starts a timer that reports playback position through eventSender until the
 * controller's close message stops it.
 */
package com.welravel.skystore.storecastapi

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter

import com.welravel.skystore.storecastapi.castchannel.StoreCastChannel
import com.welravel.skystore.storecastapi.listeners.StorecastMediaRouterListener
import com.welravel.skystore.storecastapi.listeners.StorecastSessionManagerListener
import com.welravel.skystore.storecastapi.mappers.toCastDeviceItemList
import com.welravel.skystore.storecastapi.ui.StorecastControllerActivity
import com.welravel.skystore.storecastapi.utils.Logger
import com.welravel.skystore.storecastapi.utils.MessageBus
import com.welravel.skystore.storecastapi.utils.containsRoute
import com.welravel.skystore.storecastapi.utils.isSupportedCastDevice
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.common.images.WebImage

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import strings.StringDecoder

import java.util.Timer
import java.util.TimerTask

import org.json.JSONObject

class StorecastPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, StoreCastManagerApi {
    private lateinit var channel: MethodChannel
    private lateinit var eventSender: StoreCastManagerObserver
    private lateinit var applicationContext: Context
    private lateinit var mediaRouteListener: StorecastMediaRouterListener
    private lateinit var storeCastChannel: StoreCastChannel
    private lateinit var sessionManagerListener: StorecastSessionManagerListener
    /**
     * Shared by reference with StorecastMediaRouterListener, so routes it adds also show up here.
     * It is filled in initialise and never cleared in this class, so it survives dispose and later
     * initialise calls.
     */
    private val castRoutes = mutableSetOf<MediaRouter.RouteInfo>()
    /**
     * Null until initialise stores it; createCustomData receives it as a nullable argument.
     */
    private var config: SSMConfig? = null
    /**
     * Non-null only while a heartbeat is scheduled; startHeartbeatTimer and stopHeartbeatTimer
     * keep it that way.
     */
    private var heartbeatTimer: Timer? = null

    // region FlutterPlugin Lifecycle
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        applicationContext = flutterPluginBinding.applicationContext

        // This channel answers a single method in onMethodCall; the Cast features go through the
        // host API registered below instead.
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, StringDecoder.decode(27237))
        channel.setMethodCallHandler(this)

        // Initialize host API
        eventSender = StoreCastManagerObserver(flutterPluginBinding.binaryMessenger)
        // Registers this instance as the handler for the generated host API. eventSender carries
        // events the other way, from native code to Dart.
        StoreCastManagerApi.setUp(flutterPluginBinding.binaryMessenger, this)
    }

    /**
     * The listeners exist only if initialise ran, so the isInitialized checks keep detach from
     * touching unset lateinit fields.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        stopHeartbeatTimer()
        if (::mediaRouteListener.isInitialized) {
            MediaRouter.getInstance(applicationContext).removeCallback(mediaRouteListener)
        }
        if (::sessionManagerListener.isInitialized) {
            CastContext.getSharedInstance(applicationContext).sessionManager
                .removeSessionManagerListener(sessionManagerListener, CastSession::class.java)
        }
    }

    override fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result) {
        // One known method returns a fixed prefix followed by the Android release string; any
        // other method name gets notImplemented.
        if (call.method == StringDecoder.decode(27243)) {
            result.success(StringDecoder.decode(27244) + Build.VERSION.RELEASE)
        } else {
            result.notImplemented()
        }
    }
    // endregion

    // region StoreCastManagerApi Implementation
    override fun initialise(
        config: SSMConfig,
        callback: (Result<List<StoreCastDeviceItemDto>>) -> Unit,
    ) {
        this.config = config

        val castContext = CastContext.getSharedInstance(applicationContext)
        val sessionManager = castContext.sessionManager
        val mediaRouter = MediaRouter.getInstance(applicationContext)

        // Limits discovery to receivers that advertise the control category for the configured
        // receiver app id.
        val castRoute = MediaRouteSelector.Builder()
            .addControlCategory(CastMediaControlIntent.categoryForCast(config.chromecastAppId))
            .build()

        // Initialize listeners
        mediaRouteListener = StorecastMediaRouterListener(eventSender, castRoutes)
        // storeCastChannel is handed to the session listener below, which ties the custom channel
        // to session events.
        storeCastChannel = StoreCastChannel(eventSender, config)

        // Start scanning for devices
        mediaRouter.addCallback(
            castRoute,
            mediaRouteListener,
            MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY,
        )

        // Discover initial devices
        val initialRoutes = mediaRouter.routes
        Logger.d(
            StringDecoder.decode(27222),
            StringDecoder.decode(27221) + initialRoutes.size,
        )

        // Seeds castRoutes with the routes the router already knows, keeping only supported Cast
        // devices. containsRoute skips routes already in the set, which matters on a repeated
        // initialise because the set is not cleared.
        initialRoutes
            .filter { it.isSupportedCastDevice() }
            .forEach { route ->
                if (!castRoutes.containsRoute(route)) {
                    Logger.d(StringDecoder.decode(27222), StringDecoder.decode(27223) + route.name + StringDecoder.decode(27224) + route.id)
                    castRoutes.add(route)
                }
            }

        sessionManagerListener =
            StorecastSessionManagerListener(
                eventSender,
                storeCastChannel,
            )
        sessionManager.addSessionManagerListener(
            sessionManagerListener,
            CastSession::class.java,
        )

        Logger.d(StringDecoder.decode(27222), StringDecoder.decode(27226) + castRoutes.size + StringDecoder.decode(27227))

        // The callback answers the initialise call with the current list, and the event sends the
        // same list to observers.
        callback(Result.success(castRoutes.toCastDeviceItemList()))
        // Emit initial device list to listeners
        eventSender.deviceListDidChange(castRoutes.toCastDeviceItemList()) {}
    }

    /**
     * Looks the device up by id among all router routes, not only castRoutes. A route that is not
     * found produces a failure that names the friendly name.
     */
    override fun connectToDevice(
        dto: StoreCastDeviceItemDto,
        callback: (Result<Unit>) -> Unit,
    ) {
        val mediaRouter = MediaRouter.getInstance(applicationContext)
        val routes = mediaRouter.routes

        val route =
            routes.firstOrNull {
                it.id == dto.deviceId
            }

        if (route == null) {
            Logger.e(StringDecoder.decode(27198), StringDecoder.decode(27197) + dto.friendlyName)
            callback(
                Result.failure(Exception(StringDecoder.decode(27197) + dto.friendlyName)),
            )
            return
        }

        route.T(true)
        Logger.d(
            StringDecoder.decode(27193),
            StringDecoder.decode(27192) + route.name,
        )

        val castContext = CastContext.getSharedInstance(applicationContext)
        val sessionManager = castContext.sessionManager
        val castSession = sessionManager.currentCastSession

        // Session state is only logged here. The callback reports success in both branches, so
        // success means only that the route was found.
        if (castSession != null && castSession.isConnected) {
            Logger.d(StringDecoder.decode(27193), StringDecoder.decode(27195) + route.name)
        } else {
            Logger.d(StringDecoder.decode(27193), StringDecoder.decode(27196) + route.name)
        }

        callback(Result.success(Unit))
    }

    override fun disconnectFromDevice(callback: (Result<Unit>) -> Unit) {
        val castContext = CastContext.getSharedInstance(applicationContext)
        val sessionManager = castContext.sessionManager
        // Passing true to endCurrentSession also asks the receiver to stop casting, not just the
        // local session.
        sessionManager.endCurrentSession(true)
        callback(Result.success(Unit))
    }

    override fun loadMedia(
        asset: SSMAsset,
        video: SSMVideo,
    ) {
        Logger.d(StringDecoder.decode(27231), StringDecoder.decode(27230) + asset.title)

        // Builds the movie metadata shown by the receiver and controller. The synopsis and the
        // pack shot image are added only when they are non-null.
        val movieMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)

        movieMetadata.putString(StringDecoder.decode(27232), asset.title)

        asset.shortSynopsis?.let {
            movieMetadata.putString(StringDecoder.decode(27233), asset.shortSynopsis)
        }

        asset.packShotImage?.let {
            movieMetadata.addImage(
                WebImage(
                    Uri.parse(it.imageUrl),
                    it.width.toInt(),
                    it.height.toInt(),
                ),
            )
        }

        // For trailers this returns an empty object, so no license or analytics data is sent.
        val customData = createCustomData(video, asset, config)

        // Duration is converted from seconds to milliseconds; for example, a runtimeInSeconds of
        // 5400 becomes 5,400,000.
        val mediaInfo =
            MediaInfo
                .Builder(video.deliveryFilePath)
                .setMetadata(movieMetadata)
                .setContentType(StringDecoder.decode(27234))
                .setStreamDuration(video.runtimeInSeconds * 1000)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .build()

        // Playback starts automatically at the saved position, also in milliseconds; for example,
        // 90 seconds becomes 90,000.
        val mediaLoadOptions =
            MediaLoadRequestData
                .Builder()
                .setMediaInfo(mediaInfo)
                .setCustomData(customData)
                .setAutoplay(true)
                .setCurrentTime(video.playbackPositionSeconds * 1000)
                .build()

        // If no session is connected, loadRemoteMedia does nothing because of its safe calls, yet
        // the controller still opens and the heartbeat still starts.
        loadRemoteMedia(mediaLoadOptions)
        launchRemoteControllerActivity()
        startHeartbeatTimer()
    }

    override fun getDeviceList(callback: (Result<List<StoreCastDeviceItemDto>>) -> Unit) {
        Logger.d(StringDecoder.decode(27210), StringDecoder.decode(27208) + castRoutes.size + StringDecoder.decode(27209))

        // An empty set is reported as a failure, not as an empty successful list.
        if (castRoutes.isEmpty()) callback(Result.failure(Exception(StringDecoder.decode(27211))))
        else callback(Result.success(castRoutes.toCastDeviceItemList()))
    }

    /**
     * Stops the heartbeat, ends the session and removes both listeners. config and castRoutes keep
     * their values.
     */
    override fun dispose(callback: (Result<Unit>) -> Unit) {
        Logger.d(StringDecoder.decode(27202), StringDecoder.decode(27203))
        stopHeartbeatTimer()
        val castContext = CastContext.getSharedInstance(applicationContext)
        val sessionManager = castContext.sessionManager
        sessionManager.endCurrentSession(true)

        val mediaRouter = MediaRouter.getInstance(applicationContext)

        // Remove listeners and stop discovery
        mediaRouter.removeCallback(mediaRouteListener)
        sessionManager.removeSessionManagerListener(sessionManagerListener, CastSession::class.java)
        callback(Result.success(Unit))
    }
    // endregion

    // region helpers

    private fun createCustomData(
        video: SSMVideo,
        asset: SSMAsset,
        config: SSMConfig?,
    ): JSONObject {
        // Trailers return an empty JSONObject before any license, DRM or analytics field is read.
        if (video.isTrailer) {
            return JSONObject()
        }

        val customData = JSONObject()
        customData.put(StringDecoder.decode(27167), video.licenseURLString)
        customData.put(StringDecoder.decode(27168), video.videoCodingDrm)

        // The two analytics values are copied from analyticsMetadata under the same keys they use
        // in the map, then nested under their own key in customData.
        val analytics = JSONObject()
        analytics.put(
            StringDecoder.decode(27169),
            asset.analyticsMetadata[StringDecoder.decode(27169)],
        )
        analytics.put(
            StringDecoder.decode(27170),
            asset.analyticsMetadata[StringDecoder.decode(27170)],
        )

        customData.put(StringDecoder.decode(27171), analytics)
        Logger.d(StringDecoder.decode(27173), StringDecoder.decode(27172) + customData)
        return customData
    }

    /**
     * Returns null when there is no session or media client, or when an exception is thrown. The
     * position is divided as a Long, so 95,500 ms becomes 95.
     */
    private fun getPlaybackTimeInSeconds(): Long? {
        try {
            val ctx = this.applicationContext
            val playbackTimeInSeconds =
                CastContext
                    .getSharedInstance(ctx)
                    .sessionManager.currentCastSession
                    ?.remoteMediaClient
                    ?.approximateStreamPosition
                    ?.div(1000)

            return playbackTimeInSeconds
        } catch (e: Exception) {
            Logger.d(StringDecoder.decode(27177), StringDecoder.decode(27176) + e.message)
            return null
        }
    }

    private fun launchRemoteControllerActivity() {
        val intent =
            Intent(
                applicationContext,
                StorecastControllerActivity::class.java,
            )
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        applicationContext.startActivity(intent)
        subscribeForRemoteControllerCloseEvent()
    }

    private fun loadRemoteMedia(mediaLoadOptions: MediaLoadRequestData) {
        CastContext
            .getSharedInstance(applicationContext)
            .sessionManager
            .currentCastSession
            ?.remoteMediaClient
            ?.load(mediaLoadOptions)
    }

    /**
     * Any running timer is cancelled first, so at most one heartbeat is scheduled. The first
     * report fires at once and then every 15,000 ms (0 s, 15 s, 30 s and so on).
     */
    private fun startHeartbeatTimer() {
        if (heartbeatTimer != null) stopHeartbeatTimer()

        heartbeatTimer = Timer()
        heartbeatTimer?.scheduleAtFixedRate(
            object : TimerTask() {
                override fun run() {
                    // TimerTask runs on the timer's own thread, so the work is posted to the main
                    // looper. That way CastContext and the Flutter messenger are used from the
                    // main thread.
                    Handler(Looper.getMainLooper()).post {
                        updatePlayPosition()
                    }
                }
            },
            0,
            15000,
        )
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so the field is cleared and the next
     * start creates a new Timer.
     */
    private fun stopHeartbeatTimer() {
        heartbeatTimer?.cancel()
        heartbeatTimer = null
    }

    private fun subscribeForRemoteControllerCloseEvent() {
        MessageBus.unsubscribe(StringDecoder.decode(27181)) {}
        // When the controller reports that it closed, the final position is sent first, then the
        // heartbeat stops, then Dart is told that playback ended.
        MessageBus.subscribe(StringDecoder.decode(27181)) { _ ->
            MessageBus.unsubscribe(StringDecoder.decode(27182)) {}
            Logger.d(StringDecoder.decode(27183), StringDecoder.decode(27184))
            updatePlayPosition()
            stopHeartbeatTimer()

            eventSender.didEndPlayback {}
        }
    }

    /**
     * Sends nothing when no position can be read, so Dart keeps the last value it received.
     */
    private fun updatePlayPosition() {
        getPlaybackTimeInSeconds()?.let {
            eventSender.updatePlaybackTime(it) {}
        }
    }
    // endregion
}
