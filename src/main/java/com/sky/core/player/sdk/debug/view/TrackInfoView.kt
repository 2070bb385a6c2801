package com.sky.core.player.sdk.debug.view

import android.content.Context
import android.util.AttributeSet

/**
 * The debug overlay of one track type: rows 0 to 3 show the current track's id, mime type, whether
 * it is secure and its property count; subclasses fill the rows after that.
 */
abstract class TrackInfoView(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
    BaseInfoView(context, attrs, defStyleAttr, defStyleRes) {

    abstract fun getTrackType(): Int

    abstract fun getEntryCount(): Int

    override fun getRowCount(): Int = getEntryCount()

    /** Shows the track when it is of this view's type. */
    open fun onTrackChanged(trackType: Int, trackId: String?, mimeType: String?, isSecure: Boolean, properties: Map<String, Any?>) {
        if (trackType != getTrackType()) return
        runUpdate {
            getEntries()[0] = "id: $trackId"
            getEntries()[1] = "mime: $mimeType"
            getEntries()[2] = "secure: $isSecure"
            getEntries()[3] = "properties: ${properties.size}"
        }
    }

    open fun onVideoSizeChanged(width: Int, height: Int, frameRate: Float) {}

    open fun onVideoDurationChanged(duration: Long) {}

    open fun onPlaybackRateChanged(playbackRate: Float) {}

    open fun onSpeedChanged(currentSpeed: Float) {}

    open fun onFrameCountChanged(frameCount: Int) {}

    open fun onDeltaChanged(delta: Long) {}

    open fun onFrameRateChanged(frameRate: Float) {}

    /** Runs the change on the view's thread, then redraws the rows. */
    protected fun runUpdate(block: () -> Unit) {
        post {
            block()
            updateText()
        }
    }
}
