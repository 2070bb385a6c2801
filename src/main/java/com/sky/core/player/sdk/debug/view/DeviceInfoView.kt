package com.sky.core.player.sdk.debug.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import com.sky.core.player.sdk.util.getDisplayCompat
import kcinaja.m_2

class DeviceInfoView : BaseInfoView {

    @Suppress("unused")
    constructor(context: Context?) : this(context, null)

    @Suppress("unused")
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs, 0, 0)

    @Suppress("unused")
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr, 0)

    @Suppress("unused")
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Row 0 holds display metrics, row 1 the screen size, and rows 2 and 3 the secure or DRM text.
     */
    override fun getRowCount(): Int = 4

    override fun getTitle(): String = m_2.a(7966)

    override fun refresh() {
        // The display row is filled before setScreenSize and setSecure, and each of those calls
        // updateText, so the new metrics are drawn too.
        updateDisplayInfo()
        setScreenSize(m_2.a(7960))
        setSecure(false)
    }

    override fun onDisplayChanged() {
        updateDisplayInfo()
        updateText()
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
        // For example, width 1920 and height 1080 give "1920x1080".
        setScreenSize("${width}x${height}")
    }

    /**
     * Rows 2 and 3 are shared with setDrmInfo, so whichever call runs last decides what they show.
     */
    override fun setSecure(secure: Boolean) {
        if (secure) {
            getEntries()[2] = m_2.a(7956)
            getEntries()[3] = m_2.a(7957)
        } else {
            getEntries()[2] = m_2.a(7958)
            getEntries()[3] = m_2.a(7959)
        }
        updateText()
    }

    override fun setDrmInfo(provider: String, drmLevel: String, currentHdcpLevel: String, maxHdcpLevel: String) {
        val separator = m_2.a(7965)
        getEntries()[2] = "$provider$separator$drmLevel)"
        getEntries()[3] = "$maxHdcpLevel$separator$currentHdcpLevel)"
        updateText()
    }

    private fun updateDisplayInfo() {
        // The view's context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        val activity = context as Activity
        val metrics = DisplayMetrics()
        getDisplayCompat(activity).getRealMetrics(metrics)

        val widthPx = metrics.widthPixels
        val heightPx = metrics.heightPixels

        // Real metrics cover the whole display. For example, a 1080 x 2340 panel at 440 dpi puts
        // 1080x2340 and 440 between the fixed labels.
        getEntries()[0] = "${m_2.a(7952)}${widthPx}x${heightPx}${m_2.a(7953)}${metrics.densityDpi}${m_2.a(7954)}"
    }

    private fun setScreenSize(size: String) {
        getEntries()[1] = m_2.a(7955) + size
        updateText()
    }

    private companion object {
        init {
            m_2.a(DeviceInfoView::class.java, 288)
        }
    }
}
