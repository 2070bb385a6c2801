/*
 * Asks the host to load the content or to go to downloads; NO_OP ignores both.
 */
package com.welravel.skystore.core.controller.listener;

public interface OnContentLoadErrorListener {

    OnContentLoadErrorListener NO_OP = new OnContentLoadErrorListener() {
        @Override
        public void loadContent() {
        }

        @Override
        public void goToDownloads() {
        }
    };

    void loadContent();

    void goToDownloads();
}
