/*
 * Gives the native layer's HTTP cache a narrow entry point to CacheManager: it builds keys from
 * method, URL and request headers and forwards lookups, entry creation, storage and key locks
 * unchanged.
 */
package com.obmelia.drmagent.internal.cache;

import java.nio.ByteBuffer;

/**
 * The cache of the native layer's HTTP responses, keyed by URL, method and request headers, held
 * in the agent's cache.
 */
public final class HttpCache {

    private HttpCache() {
    }

    public static String buildKey(String url, String method, String headers) {
        return CacheManager.buildKey(method + ": " + url, null, headers);
    }

    public static boolean contains(String key) {
        return CacheManager.exists(key);
    }

    public static CacheEntry getEntry(String key) {
        return CacheManager.getEntry(key);
    }

    public static CacheEntry createEntry(String key, String method, int responseCode, String headers, int length, ByteBuffer body) {
        // Copies at most length bytes of what remains: 100 remaining with length 40 copies 40, a
        // negative length copies all 100, and a null body gives an empty array.
        byte[] data = new byte[body == null ? 0 : length < 0 ? body.remaining() : Math.min(length, body.remaining())];
        if (body != null) {
            // A duplicate is read so that the caller's buffer position is left unchanged.
            body.duplicate().get(data);
        }
        return CacheManager.createEntry(key, method, responseCode, headers, data.length, data);
    }

    public static CacheEntry createEntryFromBytes(String key, String method, int responseCode, String headers, int length, byte[] body) {
        return CacheManager.createEntry(key, method, responseCode, headers, length, body);
    }

    public static void store(CacheEntry entry) {
        // Does nothing while the cache is disabled.
        CacheManager.saveEntry(entry);
    }

    public static boolean tryLock(String key) {
        return CacheManager.tryLock(key);
    }

    public static void unlock(String key) {
        CacheManager.unlock(key);
    }
}
