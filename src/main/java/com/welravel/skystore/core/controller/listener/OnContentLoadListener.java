/*
 * Reports whether content loading succeeded or failed; NO_OP ignores both outcomes.
 */
package com.welravel.skystore.core.controller.listener;

public interface OnContentLoadListener {

    OnContentLoadListener NO_OP = new OnContentLoadListener() {
        @Override
        public void onContentLoaded() {
        }

        @Override
        public void onContentFailed() {
        }
    };

    void onContentLoaded();

    void onContentFailed();
}
