/*
 * Holds four independent flags for whether download and streaming are allowed, each with a
 * separate 3G variant. No flag implies another: allowStreaming true with allowStreaming3G false is
 * stored as given.
 */
package com.welravel.skystore.core.model.vo.server.video;

public class ServerDeliveryOptions {
    private boolean allowDownload;
    private boolean allowStreaming;
    private boolean allowDownload3G;
    private boolean allowStreaming3G;

    /**
     * Leaves all four flags false.
     */
    private ServerDeliveryOptions() {}

    /**
     * All four parameters are booleans, so passing them out of order still compiles.
     */
    public ServerDeliveryOptions(boolean allowDownload,
                          boolean allowStreaming,
                          boolean allowDownload3G,
                          boolean allowStreaming3G) {
        this.allowDownload = allowDownload;
        this.allowStreaming = allowStreaming;
        this.allowDownload3G = allowDownload3G;
        this.allowStreaming3G = allowStreaming3G;
    }

    public boolean isAllowDownload() {
        return allowDownload;
    }

    public boolean isAllowDownload3G() {
        return allowDownload3G;
    }

    public boolean isAllowStreaming() {
        return allowStreaming;
    }

    public boolean isAllowStreaming3G() {
        return allowStreaming3G;
    }
}
