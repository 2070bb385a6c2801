/*
 * Bridges the Flutter side and a native cast manager over two method channels. Inbound, setUp
 * installs a handler on the StoreCastManagerApi channel. It decodes list arguments into the data
 * classes, calls the matching StoreCastManagerApi method and turns its Result into a reply.
 * Outbound, StoreCastManagerObserver invokes methods on its own channel and converts each reply
 * back into a Result. Each data class has matching toList and fromList, so both directions share
 * one positional layout.
 */
package com.welravel.skystore.storecastapi

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

// The messages between the Flutter side and the cast manager. Values travel as lists, one entry
// per field in declaration order.

data class SSMConfig(val chromecastAppId: String) {
    fun toList(): List<Any?> = listOf(chromecastAppId)

    companion object {
        fun fromList(list: List<*>) = SSMConfig(list[0] as String)
    }
}

data class SSMImage(val imageUrl: String, val width: Long, val height: Long) {
    fun toList(): List<Any?> = listOf(imageUrl, width, height)

    companion object {
        // Width and height go through Number because the channel codec may hand back an Int rather
        // than a Long for small values, so a direct Long cast could fail; SSMVideo reads its
        // runtime and position the same way.
        fun fromList(list: List<*>) = SSMImage(list[0] as String, (list[1] as Number).toLong(), (list[2] as Number).toLong())
    }
}

data class SSMAsset(
    val title: String,
    val shortSynopsis: String?,
    val packShotImage: SSMImage?,
    val analyticsMetadata: Map<String, Any?>,
) {
    /**
     * The image nests as its own list, or null when absent.
     */
    fun toList(): List<Any?> = listOf(title, shortSynopsis, packShotImage?.toList(), analyticsMetadata)

    companion object {
        // The casts to Map and to the nested List are unchecked. A null metadata entry becomes an
        // empty map, while a null image entry stays null.
        @Suppress("UNCHECKED_CAST")
        fun fromList(list: List<*>) = SSMAsset(
            list[0] as String,
            list[1] as String?,
            (list[2] as List<*>?)?.let { SSMImage.fromList(it) },
            list[3] as Map<String, Any?>? ?: emptyMap(),
        )
    }
}

data class SSMVideo(
    val deliveryFilePath: String,
    val licenseURLString: String,
    val videoCodingDrm: String,
    val runtimeInSeconds: Long,
    val playbackPositionSeconds: Long,
    val isTrailer: Boolean,
) {
    fun toList(): List<Any?> =
        listOf(deliveryFilePath, licenseURLString, videoCodingDrm, runtimeInSeconds, playbackPositionSeconds, isTrailer)

    companion object {
        fun fromList(list: List<*>) = SSMVideo(
            list[0] as String,
            list[1] as String,
            list[2] as String,
            (list[3] as Number).toLong(),
            (list[4] as Number).toLong(),
            list[5] as Boolean,
        )
    }
}

data class StoreCastDeviceItemDto(val deviceId: String, val friendlyName: String) {
    fun toList(): List<Any?> = listOf(deviceId, friendlyName)

    companion object {
        fun fromList(list: List<*>) = StoreCastDeviceItemDto(list[0] as String, list[1] as String)
    }
}

/** What the Flutter side asks of the cast manager. */
interface StoreCastManagerApi {
    fun initialise(config: SSMConfig, callback: (Result<List<StoreCastDeviceItemDto>>) -> Unit)

    fun connectToDevice(dto: StoreCastDeviceItemDto, callback: (Result<Unit>) -> Unit)

    fun disconnectFromDevice(callback: (Result<Unit>) -> Unit)

    /**
     * Has no callback: the channel handler replies success as soon as this returns.
     */
    fun loadMedia(asset: SSMAsset, video: SSMVideo)

    fun getDeviceList(callback: (Result<List<StoreCastDeviceItemDto>>) -> Unit)

    fun dispose(callback: (Result<Unit>) -> Unit)

    companion object {
        private const val CHANNEL = "StoreCastManagerApi"

        /** Routes the calls of the Flutter side to api; a null api stops handling them. */
        fun setUp(binaryMessenger: BinaryMessenger, api: StoreCastManagerApi?) {
            val channel = MethodChannel(binaryMessenger, CHANNEL)
            // Passing null unregisters the handler, so this channel stops routing calls to any
            // earlier api.
            if (api == null) {
                channel.setMethodCallHandler(null)
                return
            }
            channel.setMethodCallHandler { call, reply ->
                val args = call.arguments as? List<*> ?: emptyList<Any?>()
                // Shared reply path: success sends the value, and failure sends the exception's
                // simple class name as the code, its message, and no details. For example,
                // IllegalStateException("no session") replies with code IllegalStateException and
                // message no session.
                val answer: (Result<Any?>) -> Unit = { result ->
                    result.fold({ reply.success(it) }, { reply.error(it.javaClass.simpleName, it.message, null) })
                }
                // initialise and getDeviceList reply with each device as a list. connectToDevice,
                // disconnectFromDevice and dispose reply null on success, and an unknown name
                // replies notImplemented.
                when (call.method) {
                    "initialise" -> api.initialise(SSMConfig.fromList(args[0] as List<*>)) { r -> answer(r.map { devices -> devices.map { it.toList() } }) }
                    "connectToDevice" -> api.connectToDevice(StoreCastDeviceItemDto.fromList(args[0] as List<*>)) { r -> answer(r.map { null }) }
                    "disconnectFromDevice" -> api.disconnectFromDevice { r -> answer(r.map { null }) }
                    "loadMedia" -> {
                        // Replies as soon as loadMedia returns; since loadMedia gives no result,
                        // no failure can be reported back.
                        api.loadMedia(SSMAsset.fromList(args[0] as List<*>), SSMVideo.fromList(args[1] as List<*>))
                        reply.success(null)
                    }
                    "getDeviceList" -> api.getDeviceList { r -> answer(r.map { devices -> devices.map { it.toList() } }) }
                    "dispose" -> api.dispose { r -> answer(r.map { null }) }
                    else -> reply.notImplemented()
                }
            }
        }
    }
}

/** Events of the cast manager, sent to the Flutter side. */
class StoreCastManagerObserver(binaryMessenger: BinaryMessenger) {
    /**
     * Events go on a channel separate from the request channel.
     */
    private val channel = MethodChannel(binaryMessenger, "StoreCastManagerObserver")

    /**
     * The whole device list is one argument: a list holding a list of per-device lists.
     */
    fun deviceListDidChange(devices: List<StoreCastDeviceItemDto>, callback: (Result<Unit>) -> Unit) =
        send("deviceListDidChange", listOf(devices.map { it.toList() }), callback)

    /**
     * Sent with no arguments.
     */
    fun didEndPlayback(callback: (Result<Unit>) -> Unit) = send("didEndPlayback", null, callback)

    fun updatePlaybackTime(seconds: Long, callback: (Result<Unit>) -> Unit) =
        send("updatePlaybackTime", listOf(seconds), callback)

    /**
     * MethodChannel.invokeMethod must be called on the platform's main thread, so callers of these
     * methods must be on it too. Any successful reply value is dropped; callback only learns that
     * the call succeeded.
     */
    private fun send(method: String, arguments: Any?, callback: (Result<Unit>) -> Unit) {
        channel.invokeMethod(method, arguments, object : MethodChannel.Result {
            override fun success(result: Any?) = callback(Result.success(Unit))

            // Code and message are joined into one exception message, so code E1 and message busy
            // give "E1: busy"; details are dropped.
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) =
                callback(Result.failure(Exception("$errorCode: $errorMessage")))

            // Reported when the Flutter side has no handler for this method.
            override fun notImplemented() = callback(Result.failure(Exception("$method is not implemented")))
        })
    }
}
