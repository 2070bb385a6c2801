package com.welravel.skystore.storecastapi.castchannel

import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.CastDevice
import com.welravel.skystore.storecastapi.SSMConfig
import com.welravel.skystore.storecastapi.StoreCastManagerObserver
import com.welravel.skystore.storecastapi.utils.Logger
import org.json.JSONException
import org.json.JSONObject

/**
 * The custom channel of the receiver app: its messages report the playback position in seconds
 * ("currentTime") and the end of playback ("ended").
 */
class StoreCastChannel(
    private val eventSender: StoreCastManagerObserver,
    private val config: SSMConfig,
) : Cast.MessageReceivedCallback {

    val namespace: String
        get() = "urn:x-cast:" + config.chromecastAppId

    override fun onMessageReceived(castDevice: CastDevice?, namespace: String?, message: String?) {
        try {
            val json = JSONObject(message ?: return)
            if (json.has("currentTime")) {
                eventSender.updatePlaybackTime(json.getLong("currentTime")) {}
            }
            if (json.optBoolean("ended")) {
                eventSender.didEndPlayback {}
            }
        } catch (e: JSONException) {
            Logger.e("StoreCastChannel", "Unreadable message: $message")
        }
    }
}
