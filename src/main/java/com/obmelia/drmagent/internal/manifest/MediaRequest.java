package com.obmelia.drmagent.internal.manifest;

import com.obmelia.drmagent.internal.http.MediaDownloader;

import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Common state for one downloadable item: its URL, cache and retry flags, the byte listener handed
 * to the downloader, and a free-form property map.
 */
public abstract class MediaRequest {
    /**
     * Max number of bytes kept from a downloaded body.
     */
    private static final int TRUNCATE_LIMIT = 20000;

    protected MediaDownloader.ByteSource listener;

    // The media item URL.
    protected URL url;

    protected boolean cancelled = false;

    protected boolean completed = false;

    protected boolean cacheEnabled;

    // True if the network request is to be retried upon failure
    protected boolean retryOnFailure = false;

    // Property bag for storage of arbitrary name/values.
    private Map<String, Object> properties = new HashMap<>();

    protected MediaRequest(URL url) {
        this.url = url;
    }

    /**
     * Returns at most TRUNCATE_LIMIT bytes, and the body must not be null. A body of exactly 20000
     * bytes is returned as the same array. Shorter bodies come back as a full-length copy, and
     * longer ones are cut: 25000 bytes gives the first 20000.
     */
    protected static byte[] truncateBody(byte[] body) {
        if (body.length == TRUNCATE_LIMIT) {
            return body;
        } else {
            return Arrays.copyOfRange(body, 0, Math.min(body.length, TRUNCATE_LIMIT));
        }
    }

    /**
     * Get a property value.
     *
     * @param name The property to be returned.
     *
     * @return The property value (as was set) or null.
     */
    public final Object getProperty(String name) {
        return properties.get(name);
    }

    /**
     * Retrieves the media item URL
     *
     * @return the URL
     */
    public final URL getUrl() {
        return url;
    }

    /**
     * Check if the media request is valid
     *
     * @return true if the request is valid.
     */
    public boolean isValid() {
        // Accepts every request unless a subclass overrides this.
        return true;
    }

    /**
     * Sets the listener handed to the downloader.
     *
     * @param listener the listener to use
     */
    public final void setListener(MediaDownloader.ByteSource listener) {
        this.listener = listener;
    }

    /**
     * Set a custom property which can be retrieved via getProperty().
     *
     * @param name A unique name for the property to set.
     * @param obj The object to be added to the internal map.
     */
    public final void setProperty(String name, Object obj) {
        // Setting a name that already exists replaces its previous value.
        properties.put(name, obj);
    }

    /**
     * Sets the media item URL
     *
     * @param url the source url where the media item data resides.
     */
    public final void setUrl(URL url) {
        this.url = url;
    }

    /**
     * Enable or disable caching of downloaded data.
     *
     * @param enabled true for enabled, false for disabled.
     */
    public final void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }
}
