package com.welravel.skystore.core.util

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.welravel.skystore.core.R
import com.welravel.skystore.core.model.vo.client.DialogButtonVO
import com.welravel.skystore.core.view.widget.SkyTextView

/**
 * create() must run before any other method; every field is lateinit and throws
 * UninitializedPropertyAccessException until then.
 */
class SkyAlert {
    private lateinit var context: Context
    private lateinit var layoutInflater: LayoutInflater
    private lateinit var dialogView: View
    private lateinit var alert: AlertDialog
    private lateinit var skyTextViewTitle: SkyTextView
    private lateinit var skyTextViewMessage: SkyTextView
    private lateinit var buttonHolderLayout: LinearLayout


    /**
     * Create a SkyAlert dialog
     * @param context The context of the dialog
     * @return SkyAlert object
     */
    fun create(context: Context): SkyAlert {
        this.context = context
        val builder = AlertDialog.Builder(context)
        layoutInflater = LayoutInflater.from(context)
        // The view is inflated without a parent because the dialog hosts it through setView.
        dialogView = layoutInflater.inflate(R.layout.sky_generic_dialog, null, false)
        skyTextViewTitle = dialogView.findViewById(R.id.txt_title)
        skyTextViewMessage = dialogView.findViewById(R.id.txt_body)
        buttonHolderLayout = dialogView.findViewById(R.id.button_holder_layout)

        // The layout's own OK button is hidden; all buttons come from renderButtons into
        // buttonHolderLayout.
        dialogView.findViewById<View>(R.id.btn_ok).visibility = View.GONE
        buttonHolderLayout.visibility = View.VISIBLE
        builder.setView(dialogView)
        alert = builder.create()

        return this
    }

    /**
     * Sets the title for the dialog.
     * @param title - The title text
     */
    fun setTitle(title: String) {
        skyTextViewTitle.text = title
    }

    /**
     * Sets the message for the dialog.
     * @param message The message text
     */
    fun setMessage(message: String) {
        skyTextViewMessage.text = message
    }

    /**
     * Shows the dialog.
     */
    fun show() {
        alert.show()

    }

    /**
     * Renders the buttons in the dialog.
     * @param buttons The list of buttons
     * @param orientation The orientation of the buttons
     */
    fun renderButtons(buttons: List<DialogButtonVO>, orientation: Orientation) {
        val width = context.resources.getDimensionPixelSize(R.dimen.pdp_btn_width)
        val spacing = context.resources.getDimensionPixelSize(R.dimen.button_spacing)

        // Each call adds buttons and removes none, so calling it twice shows every button twice.
        for (item in buttons) {
            val buttonRegion = createButton(item)
            if (orientation == Orientation.VERTICAL) {
                // A single vertical button gets the base width; when there are several, each gets
                // twice the base width.
                if (buttons.size == 1) {
                    buttonRegion.minimumWidth = width
                } else buttonRegion.minimumWidth = 2 * width
                val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                    WRAP,
                    WRAP
                )
                params.setMargins(0, spacing, 0, 0)
                buttonHolderLayout.orientation = LinearLayout.VERTICAL
                buttonHolderLayout.addView(buttonRegion, params)
            } else {
                // Zero width with weight 1 splits the row equally among the buttons.
                val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                    0, WRAP, 1f
                )
                params.setMargins(spacing, spacing, spacing, spacing)
                buttonRegion.maxLines = 1
                buttonRegion.minimumWidth = width
                buttonHolderLayout.orientation = LinearLayout.HORIZONTAL
                buttonHolderLayout.addView(buttonRegion, params)
            }
        }
    }

    /**
     * Creates a button for the dialog.
     * @param item The button item
     * @return The created button
     */
    private fun createButton(item: DialogButtonVO): Button {
        val button = if (item.isPrimary) {
            // The parent is passed only so the button's layout attributes resolve; renderButtons
            // attaches it later with its own params.
            layoutInflater.inflate(
                R.layout.item_button_alert_dialog_primary,
                buttonHolderLayout,
                false
            ) as Button
        } else {
            layoutInflater.inflate(
                R.layout.item_button_alert_dialog_secondary,
                buttonHolderLayout,
                false
            ) as Button
        }

        button.text = item.label
        // The VO is stored as the tag so it can be read back from the view.
        button.tag = item
        button.setOnClickListener {
            // The listener is optional, and the dialog is dismissed after every click either way.
            item.listener?.onButtonClick()
            dismiss()
        }

        return button
    }

    /**
     * Dismisses the dialog.
     */
    fun dismiss() {
        alert.dismiss()
    }

    /**
     * Custom button Click listener
     */
    interface SkyButtonClick {
        fun onButtonClick()
    }

    companion object {
        /** Any layout parameters set to WRAP means it will make the layout as small as necessary to wrap its content*/
        private const val WRAP = LinearLayout.LayoutParams.WRAP_CONTENT
    }
}
