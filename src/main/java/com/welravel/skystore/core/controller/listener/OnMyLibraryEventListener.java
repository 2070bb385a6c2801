/*
 * Receives library actions on downloads: a context menu at an anchor view, delete, discover more,
 * opening details, play, and toggling edit mode.
 */
package com.welravel.skystore.core.controller.listener;

import android.view.View;

import com.welravel.skystore.core.model.vo.client.DrmDownload;

public interface OnMyLibraryEventListener {

    void onContextMenuRequested(DrmDownload drmDownload, View anchor);

    void onDeleteRequested();

    void onDiscoverMoreClicked();

    void pdp(DrmDownload drmDownload);

    void play(DrmDownload drmDownload);

    void onEditModeRequested(boolean isEdit);
}
