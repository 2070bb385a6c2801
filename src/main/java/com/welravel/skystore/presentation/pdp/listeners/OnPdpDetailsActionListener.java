/*
 * Adds compatible devices, terms and conditions, and remote download clicks to the text-flow
 * callbacks it extends.
 */
package com.welravel.skystore.presentation.pdp.listeners;

import com.welravel.skystore.core.controller.listener.OnTextFlowActionListener;

public interface OnPdpDetailsActionListener extends OnTextFlowActionListener {

    void onCompatibleDevicesClicked();

    void onTermsAndConditionsClicked();

    void onRemoteDownloadClicked();
}
