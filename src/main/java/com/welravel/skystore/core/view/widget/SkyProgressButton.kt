/*
 * A RelativeLayout wrapping an inflated button and progress element. Once clicked, it disables the
 * button, shows the progress element and forwards the click to the listener passed to
 * setOnClickListener. It stays in that busy state until a caller runs setInitialState.
 */
package com.welravel.skystore.core.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.welravel.skystore.core.databinding.ProgressButtonBinding

class SkyProgressButton(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs), View.OnClickListener {
    lateinit var progressButtonBinding: ProgressButtonBinding
    var clickListener: OnClickListener? = null

    init {
        progressButtonBinding = ProgressButtonBinding.inflate(LayoutInflater.from(context), this, true)
        setInitialState()
    }

    private fun disableButton() {
        progressButtonBinding.skyProgressButton.setEnabled(false)
    }

    private fun enableButton() {
        progressButtonBinding.skyProgressButton.setEnabled(true)
    }

    private fun hideProgressBar() {
        progressButtonBinding.skyProgressElement.setVisibility(View.GONE)
    }

    private fun showProgressBar() {
        progressButtonBinding.skyProgressElement.setVisibility(View.VISIBLE)
    }

    /**
     * The button is disabled before forwarding, so further taps can't reach the listener until
     * setInitialState re-enables it.
     */
    override fun onClick(view: View) {
        disableButton()
        showProgressBar()
        clickListener?.onClick(view)
    }

    fun setInitialState() {
        enableButton()
        hideProgressBar()
    }

    /**
     * Clicks do nothing until this runs, since init registers no handler. The caller's listener is
     * kept rather than attached, so every tap passes through onClick first, and the view forwarded
     * is the inner button.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        progressButtonBinding.skyProgressButton.setOnClickListener(this)
        this.clickListener = listener
    }
}
