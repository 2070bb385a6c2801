package com.sky.core.player.sdk.debug.view

import android.content.Context
import android.util.AttributeSet
import kcinaja.m_2

class AudioInfoView : TrackInfoView {
    @Suppress("unused")
    constructor(context: Context?) : this(context, null)

    @Suppress("unused")
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs, 0, 0)

    @Suppress("unused")
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr, 0)

    @Suppress("unused")
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun getTrackType(): Int = 1

    override fun getEntryCount(): Int = 6

    override fun getTitle(): String = m_2.a(13327)

    /**
     * Only audio track changes (type 1) set the channel row, and they do so before the superclass
     * handler runs. A missing or null channel property falls back to a fixed placeholder, so the
     * row is never left empty.
     */
    override fun onTrackChanged(trackType: Int, trackId: String?, mimeType: String?, isSecure: Boolean, properties: Map<String, Any?>) {
        if (trackType == 1) {
            val rawValue = properties[m_2.a(13325)]
            val channels = rawValue?.toString() ?: m_2.a(13326)
            setChannels(channels)
        }

        super.onTrackChanged(trackType, trackId, mimeType, isSecure, properties)
    }

    override fun refresh() {
        // The superclass refresh runs first, then the channel row is reset, and updateText redraws
        // once after both.
        super.refresh()
        setChannels(m_2.a(13323))
        updateText()
    }

    private fun setChannels(channels: String) {
        // Index 4 must stay below getEntryCount (6).
        getEntries()[4] = m_2.a(13322) + channels
    }

    private companion object {
        init {
            m_2.a(AudioInfoView::class.java, 188)
        }
    }
}
