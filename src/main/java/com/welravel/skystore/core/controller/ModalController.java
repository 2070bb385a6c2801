package com.welravel.skystore.core.controller;

import android.content.Intent;

import com.welravel.skystore.models.platform.content.StartupMessageModel;

/**
 * Decides whether the start-up message of the boot is shown and remembers the dismissed ones.
 */
public interface ModalController {

    boolean shouldShowModal(StartupMessageModel modal);

    Intent buildModal(StartupMessageModel modal);

    void updateModalsDismissed(String id);
}
