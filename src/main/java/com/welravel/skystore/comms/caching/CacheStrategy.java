package com.welravel.skystore.comms.caching;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

/**
 * Decides what the Volley cache keeps of a response; null keeps nothing.
 */
public interface CacheStrategy {
    Cache.Entry cacheEntryFor(NetworkResponse response);
}
