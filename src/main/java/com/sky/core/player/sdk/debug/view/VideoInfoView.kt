package com.sky.core.player.sdk.debug.view

import android.content.Context
import android.util.AttributeSet
import kcinaja.m_2
import java.util.Locale
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds

class VideoInfoView : TrackInfoView {

    @Suppress("unused")
    constructor(context: Context?) : this(context, null)

    @Suppress("unused")
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs, 0, 0)

    @Suppress("unused")
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr, 0)

    @Suppress("unused")
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun getTrackType(): Int = 0

    /**
     * This class writes only indices 4 to 9, so the count must stay at least 10.
     */
    override fun getEntryCount(): Int = 10

    override fun getTitle(): String = m_2.a(22319)

    override fun onVideoSizeChanged(width: Int, height: Int, frameRate: Float) = runUpdate {
        // For example, 1920, 1080 and 25.0 put "1920x1080" before the formatted frame rate.
        setResolution("${width}x${height}${m_2.a(9251)}${m_2.a(9252).format(frameRate)})")
    }

    override fun onVideoDurationChanged(duration: Long) = runUpdate {
        // The nanosecond part is dropped. For example, 5,400,000 ms (90 minutes) is over one hour,
        // so it is shown with hours 1, minutes 30, seconds 0.
        duration.milliseconds.toComponents { hours, minutes, seconds, _ ->
            // Hours are only shown for durations longer than one hour
            val textDuration = if (duration.milliseconds > 1.hours) {
                m_2.a(9573).format(Locale.getDefault(), hours, minutes, seconds)
            } else {
                m_2.a(9574).format(Locale.getDefault(), minutes, seconds)
            }
            setDuration(textDuration)
        }
    }

    /**
     * Both the playback rate and the frame rate write row 5 through setRate, so the latest of the
     * two is shown.
     */
    override fun onPlaybackRateChanged(playbackRate: Float) = runUpdate {
        setRate(m_2.a(9538).format(playbackRate))
    }

    override fun onSpeedChanged(currentSpeed: Float) = runUpdate {
        setSpeed("${currentSpeed}x")
    }

    override fun onFrameCountChanged(frameCount: Int) = runUpdate {
        setFrameCount(frameCount.toString())
    }

    override fun onDeltaChanged(delta: Long) = runUpdate {
        setDelta(delta.toString())
    }

    override fun onFrameRateChanged(frameRate: Float) = runUpdate {
        setRate(m_2.a(9490).format(frameRate))
    }

    override fun refresh() {
        // The superclass resets first, and one updateText then redraws all the reset rows
        // together.
        super.refresh()
        val defaultText = m_2.a(22317)
        setResolution(defaultText)
        setRate(defaultText)
        setFrameCount(m_2.a(22318))
        setDuration(defaultText)
        setDelta(defaultText)
        updateText()
    }

    private fun setResolution(resolution: String) {
        getEntries()[4] = m_2.a(22316) + resolution
    }

    private fun setRate(rate: String) {
        getEntries()[5] = m_2.a(22311) + rate
    }

    private fun setFrameCount(frameCount: String) {
        getEntries()[6] = m_2.a(22312) + frameCount
    }

    private fun setDuration(duration: String) {
        getEntries()[7] = m_2.a(22310) + duration
    }

    private fun setSpeed(speed: String) {
        getEntries()[8] = m_2.a(22315) + speed
    }

    private fun setDelta(delta: String) {
        // The delta value sits between two fixed texts.
        getEntries()[9] = m_2.a(22313) + delta + m_2.a(22314)
    }

    private companion object {
        init {
            m_2.a(VideoInfoView::class.java, 318)
        }
    }
}
