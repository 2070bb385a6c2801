package com.obmelia.drmagent.internal.cache;

/**
 * The possible types of <code>CacheItem</code> instances.
 */
public enum CacheItemType {

    /**
     * Index of all items in the cache.
     */
    CACHE_INDEX(true),

    /**
     * Cache info.
     */
    CACHED_MEDIA_INFO(true),

    /**
     * Cache entry.
     */
    CACHED_MEDIA_CONTENT(false);

    private final boolean persistent;

    CacheItemType(boolean persistent) {
        this.persistent = persistent;
    }

    /**
     * Returns the <code>CacheItemType</code> for the given serialization value.
     * 
     * @param value The serialization value, as used by {@link CacheItemType#ordinal()}.
     * 
     * @return The item type for the given value.
     */
    @SuppressWarnings("boxing")
    public static CacheItemType fromValue(int value) {
        // Values are ordinals as written by writeHeader, so the valid range is 0 to 2. New
        // constants may only be appended, because reordering or removing one changes the meaning
        // of stored values.
        if (value < 0) {
            throw new IllegalArgumentException("value < 0");
        } else if (value > values().length - 1) {
            throw new IllegalArgumentException("Unknown value: " + value);
        } else {
            return CacheItemType.values()[value];
        }
    }

    /**
     * Returns whether this item type is persistent.
     * 
     * @return <code>true</code> if it is.
     */
    public final boolean isPersistent() {
        return this.persistent;
    }
}
