/*
 * Decides whether a startup message should appear, turns it into an info dialog intent with an OK
 * button, and records dismissed message ids in the "startup_messages_dismissed" string-set
 * preference that shouldShowModal reads back.
 */
package com.welravel.skystore.core.controller

import android.content.Intent
import com.welravel.skystore.core.R
import com.welravel.skystore.core.module.MainAppModule
import com.welravel.skystore.core.view.AlertType
import com.welravel.skystore.models.platform.content.StartupMessageModel
import com.welravel.skystore.support.preferences.SkyPreferences

class SkyModalController(private val prefs: SkyPreferences) : ModalController {

    override fun buildModal(modal: StartupMessageModel): Intent {
        return NavigationController.getSkyGenericDialogIntent(MainAppModule.mainAppContext(), modal.title, modal.body, MainAppModule.resources().getString(R.string.txtOk), AlertType.INFO)
    }

    /**
     * Returns false for a null message, an empty or null title or body, or an id already in the
     * dismissed set.
     */
    override fun shouldShowModal(modal: StartupMessageModel?): Boolean =
            modal?.run {
                val hasntDismissModal = !prefs.getStringSet("startup_messages_dismissed", mutableSetOf()).contains(id)
                val hasContent = !body.isNullOrEmpty() && !title.isNullOrEmpty()

                hasntDismissModal && hasContent
            } ?: false

    override fun updateModalsDismissed(id: String) {
        prefs.apply {
            // Adding an id already in the set leaves it unchanged.
            val dismissMessages = getStringSet("startup_messages_dismissed", mutableSetOf())
            dismissMessages.add(id)
            addOrUpdateStringSet("startup_messages_dismissed", dismissMessages)
        }
    }
}
