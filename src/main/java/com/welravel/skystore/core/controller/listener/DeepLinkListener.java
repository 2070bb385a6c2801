/*
 * Callback for a completed downloaded asset; NO_OP does nothing.
 */
package com.welravel.skystore.core.controller.listener;

public interface DeepLinkListener {

    DeepLinkListener NO_OP = () -> {};

    void onDownloadedAssetComplete();
}
