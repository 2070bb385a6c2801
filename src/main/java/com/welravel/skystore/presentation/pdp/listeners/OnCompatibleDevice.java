/*
 * A single callback with no arguments, fired for a compatible-devices click.
 */
package com.welravel.skystore.presentation.pdp.listeners;

public interface OnCompatibleDevice {

    void clickCompatibleDevices();
}
