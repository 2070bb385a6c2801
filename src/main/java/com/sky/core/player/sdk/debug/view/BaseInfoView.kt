/*
 * Subclasses give the row count and the title, write into the array that getEntries returns, then
 * call updateText to show the title and each row on its own line.
 */
package com.sky.core.player.sdk.debug.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/** A debug overlay: a title over a fixed number of text rows. */
abstract class BaseInfoView(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
    TextView(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Lazy, so the abstract getRowCount runs on first use instead of during TextView construction,
     * before the subclass has been set up.
     */
    private val rows by lazy { Array(getRowCount()) { "" } }

    abstract fun getRowCount(): Int

    abstract fun getTitle(): String

    fun getEntries(): Array<String> = rows

    /** Clears the rows. */
    open fun refresh() {
        rows.fill("")
        updateText()
    }

    open fun onDisplayChanged() {}

    open fun onVideoSizeChanged(width: Int, height: Int) {}

    open fun setSecure(secure: Boolean) {}

    open fun setDrmInfo(provider: String, drmLevel: String, currentHdcpLevel: String, maxHdcpLevel: String) {}

    fun updateText() {
        text = (listOf(getTitle()) + rows).joinToString("\n")
    }
}
