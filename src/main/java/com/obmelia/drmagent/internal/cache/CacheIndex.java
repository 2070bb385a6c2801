/*
 * A cache item holding the set of all cache keys. Its content is stored as an int count followed
 * by each key as modified UTF-8. CacheItem.load reads the header, constructs this class with the
 * stored version and then calls readContent. writeItem writes the header and then writeContent, so
 * the two content methods must stay symmetric. The index is always persistent and overwritable,
 * and it is stored under the fixed name "cache.idx".
 */
package com.obmelia.drmagent.internal.cache;

import com.lannebex.android.xoplayer.upstream.DataSpec;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import lua.StringLookup;

/**
 * {@link CacheItem} that holds the set of cache keys of the cache.
 */
public final class CacheIndex extends CacheItem {

    /**
     * Set of all cache keys.
     */
    public Set<String> cacheKeys;

    /**
     * Constructor.
     */
    public CacheIndex() {
        // 10 matches the version that writeHeader stamps on every write.
        this(10);
    }

    /**
     * Constructor.
     */
    protected CacheIndex(int version) {
        // load passes the version read from the stored header.
        super(CacheItemType.CACHE_INDEX, version);
        this.cacheName = "cache.idx";
        this.allowOverwrite = true;
        this.cacheKeys = new HashSet<String>();
    }

    @Override
    protected final int getEstimatedSize() {
        // Assumes about 33 bytes per key and adds one KiB after integer division. For example, 100
        // keys gives 3300/1024 = 3, then (3+1)*1024 = 4096, and 0 keys gives 1024.
        return (((this.cacheKeys.size() * 33) / 1024) + 1) * 1024;
    }

    @Override
    protected final void readContent(DataInputStream inputStream, DataSpec dataSpec) throws IOException {
        // Read index
        int numberOfKeysInIndex = inputStream.readInt();
        // Keys are added to the existing set, so duplicates collapse. A zero or negative count
        // reads no keys.
        for (int i = 0; i < numberOfKeysInIndex; i++) {
            this.cacheKeys.add(inputStream.readUTF());
        }
    }

    @Override
    protected final void writeContent(DataOutputStream outputStream) throws IOException {
        // Write index
        outputStream.writeInt(this.cacheKeys.size());
        // HashSet iteration order is unspecified, so the written order can vary. readContent does
        // not depend on that order.
        for (String key : this.cacheKeys) {
            outputStream.writeUTF(key);
        }
    }

    @Override
    public final boolean isPersistent() {
        return true;
    }

    /**
     * @see Object#equals(Object)
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CacheIndex)) return false;
        if (!super.equals(o)) return false;

        CacheIndex that = (CacheIndex) o;

        // The header fields have already been compared by super.equals. Here only the key sets
        // must match.
        if (this.cacheKeys != null ? !this.cacheKeys.equals(that.cacheKeys) : that.cacheKeys != null) return false;

        return true;
    }

    /**
     * @see Object#hashCode()
     */
    @Override
    public final int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.cacheKeys != null ? this.cacheKeys.hashCode() : 0);
        return result;
    }

    /**
     * @see Object#toString()
     */
    @Override
    public final String toString() {
        return StringLookup.get(968) + this.cacheKeys + "} " + super.toString();
    }
}
