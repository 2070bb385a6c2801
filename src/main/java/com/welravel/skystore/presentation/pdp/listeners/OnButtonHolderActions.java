package com.welravel.skystore.presentation.pdp.listeners;

/**
 * Buttons of the PDP button holder.
 */
public interface OnButtonHolderActions {

    void onPlayResumeClicked();

    void onSendToSTBClicked();

    void onMoreClicked();
}
