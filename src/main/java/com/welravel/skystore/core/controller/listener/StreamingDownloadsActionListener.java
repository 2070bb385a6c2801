/*
 * Asks the host to go to the downloads screen.
 */
package com.welravel.skystore.core.controller.listener;

public interface StreamingDownloadsActionListener {

    void goToDownloads();
}
