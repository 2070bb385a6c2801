/*
 * Lazily builds one shared downloader on first call; later calls return it and ignore their
 * context argument.
 */
package com.welravel.skystore.core.controller.Download;

import android.content.Context;

public class ContentDownloaderModule {

    private static ContentDownloader contentDownloader;

    public static ContentDownloader contentDownloader(Context context) {
        if (contentDownloader == null) {
            contentDownloader = new ContentDownloaderImpl(context);
        }

        return contentDownloader;
    }
}
