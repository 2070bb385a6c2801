/*
 * Base for handlers that turn a TrackSet request into a ContentSource while holding the
 * DownloadSession they were built with. Subclasses override prepare and keyFor, and loadTask uses
 * keyFor to return an already cached source.
 */
package com.obmelia.drmagent.internal.download;

import com.obmelia.drmagent.internal.cache.CacheManager;
import com.obmelia.drmagent.internal.cache.ContentSource;
import com.obmelia.drmagent.internal.download.ContentDownloader2.DownloadSession;

import java.io.IOException;
import java.net.URL;

import lua.StringLookup;

/**
 * Common superclass for content handler implementations
 */
public abstract class BaseHandler {
    protected DownloadSession listener;

    public BaseHandler(DownloadSession listener) {
        this.listener = listener;
    }

    public static String buildKey(URL url, String suffix) {
        return CacheManager.buildKey(url.toString(), suffix, null);
    }

    public ContentSource prepare(TrackSet request) throws IOException {
        throw new UnsupportedOperationException(StringLookup.get(1043));
    }

    public final DownloadSession getListener() {
        return listener;
    }

    /**
     * The default throws, so loadTask only works in subclasses that override this.
     */
    protected String keyFor(TrackSet request) {
        throw new UnsupportedOperationException("Not supported");
    }

    /**
     * Returns the source cached under keyFor's key, or null when nothing is cached; nothing is
     * downloaded here.
     */
    public final ContentSource loadTask(TrackSet request) {
        String key = keyFor(request);
        if(CacheManager.exists(key)) {
            return CacheManager.get(key);
        }
        return null;
    }
}
