/*
 * Reports that a secondary screen has connected.
 */
package com.welravel.skystore.core.controller.listener;

public interface ScreenMirroringListener {

    void onSecondaryScreenConnected();
}
