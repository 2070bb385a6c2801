// Stand-in for Volley's Cache (the app uses a modified Volley that no registry serves).
package com.android.volley;

import com.android.volley.toolbox.PrunePriority;

import java.util.Collections;
import java.util.Map;

/** Response cache keyed by request URL. */
public interface Cache {

    Entry get(String key);

    void put(String key, Entry entry);

    boolean contains(String key);

    void remove(String key);

    void clear();

    /** One cached response; ttl and softTtl are wall-clock expiry times in milliseconds. */
    class Entry {
        public byte[] data;
        public String etag;
        public long serverDate;
        public long ttl;
        public long softTtl;
        public Map<String, String> responseHeaders = Collections.emptyMap();
        /** Entries of lower priority are pruned first when the cache is full. */
        public PrunePriority prunePriority = PrunePriority.MEDIUM;

        public boolean isExpired() {
            return ttl < System.currentTimeMillis();
        }

        public boolean refreshNeeded() {
            return softTtl < System.currentTimeMillis();
        }
    }
}
