/*
 * Supplies CacheStrategy instances: three ServerCacheStrategy objects that differ only in their
 * PrunePriority, and a no-cache strategy.
 */
package com.welravel.skystore.comms.caching;

import com.android.volley.toolbox.PrunePriority;

public class CacheStrategyModule {
    public static CacheStrategy highPriorityCacheStrategy() {
        return new ServerCacheStrategy(PrunePriority.HIGH);
    }

    public static CacheStrategy lowPriorityCacheStrategy() {
        return new ServerCacheStrategy(PrunePriority.LOW);
    }

    public static CacheStrategy mediumPriorityCacheStrategy() {
        return new ServerCacheStrategy(PrunePriority.MEDIUM);
    }

    public static CacheStrategy noCacheStrategy() {
        // Returns a null entry for every response.
        return response -> null;
    }
}
