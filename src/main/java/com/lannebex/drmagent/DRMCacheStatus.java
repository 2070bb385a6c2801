/*
 * Records a cache's total stored size and its number of entries, both fixed at construction, and
 * compares instances by value.
 */
package com.lannebex.drmagent;

import lua.StringLookup;

public class DRMCacheStatus {
    private long mCachedDataSize;
    private int mNumberOfCachedEntries;

    public DRMCacheStatus(long cachedDataSize, int numberOfCachedEntries) {
        mCachedDataSize = cachedDataSize;
        mNumberOfCachedEntries = numberOfCachedEntries;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof DRMCacheStatus))
            return false;

        DRMCacheStatus that = (DRMCacheStatus) o;

        if (mCachedDataSize != that.mCachedDataSize)
            return false;
        return mNumberOfCachedEntries == that.mNumberOfCachedEntries;

    }

    public long getCachedDataSize() {
        return mCachedDataSize;
    }

    public int getNumberOfCachedEntries() {
        return mNumberOfCachedEntries;
    }

    @Override
    public int hashCode() {
        int result = mNumberOfCachedEntries;
        // Folds the 64-bit size into 32 bits by XOR-ing its high and low halves, as Long.hashCode
        // does. For example, a size of 4294967296 (1L<<32) folds to 1 ^ 0 = 1, giving 31*entries +
        // 1.
        result = 31 * result + (int) ((long) mCachedDataSize ^ (mCachedDataSize >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return StringLookup.get(1641) + mCachedDataSize +
                ", mNumberOfCachedEntries=" + mNumberOfCachedEntries +
                '}';
    }
}
