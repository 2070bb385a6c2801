package com.welravel.skystore.presentation.pdp.listeners;

public interface OnPdpDetailsActionListener {

    void onCompatibleDevicesClicked();
}
