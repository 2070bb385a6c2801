package com.obmelia.drmagent.internal.cache;

import com.lannebex.android.xoplayer.upstream.DataSpec;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMError;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import lua.StringLookup;

/**
 * Represents an item in the cache
 */
public abstract class CacheItem {

    /**
     * Type of the cache item.
     */
    private CacheItemType cacheItemType;

    /**
     * Version of the cache item.
     */
    private int version;

    /**
     * Creation date in milliseconds of the cache item.
     */
    private long created;

    /**
     * Timestamp of the latest read access.
     */
    private long lastRead;

    /**
     * Timestamp of the latest write access.
     */
    private long lastWrite;

    /**
     * If <code>true</code> the item can be overwritten with a new item.
     */
    public boolean allowOverwrite;

    /**
     * Cache name of the item.
     */
    public String cacheName;

    /**
     * Constructor.
     */
    protected CacheItem(CacheItemType cacheItemType, int version) {
        this.cacheItemType = cacheItemType;
        this.version = version;
    }

    /**
     * Loads and instantiates the appropriate cache item from the passed input stream.
     *
     * @param inputStream The input stream to read from.
     * @param dataSpec The data specification.
     */
    public static final CacheItem load(InputStream inputStream, DataSpec dataSpec) {

        CacheItem cacheItem;

        try {
            // The buffer size is the stream's available byte count clamped to 4096..65536. For
            // example, 0 available gives 4096, 20000 gives 20000, and 200000 gives 65536.
            int size = Math.min(65536, Math.max(inputStream.available(), 4 * 1024));
            DataInputStream dataInputStream = new CacheDataInputStream(new CacheInputStream(new BufferedInputStream(inputStream, size)));

            // Parse the header
            int cacheItemTypeValue = dataInputStream.readInt();
            // An unknown type throws IllegalArgumentException here, which the generic handler
            // below reports as a cache consistency error.
            CacheItemType cacheItemType = CacheItemType.fromValue(cacheItemTypeValue);
            // Header order is type and version, then, for version 5 and later, created, last read,
            // last write, name and the overwrite flag. writeHeader must write in the same order.
            int version = dataInputStream.readInt();

            switch (cacheItemType) {
                case CACHED_MEDIA_CONTENT: {
                    cacheItem = new CacheEntry(version);
                    break;
                }
                case CACHED_MEDIA_INFO: {
                    cacheItem = new ContentSource(version);
                    break;
                }
                case CACHE_INDEX: {
                    cacheItem = new CacheIndex(version);
                    break;
                }
                // Reached only if a constant is added to CacheItemType without a case here.
                default: {
                    throw new DRMAgentException(StringLookup.get(970) + cacheItemTypeValue, DRMError.IO_ERROR);
                }
            }

            // Check version and parse any specific headers, if any
            if (cacheItem.getVersion() >= 5) {
                // Items stored before version 5 carry no timestamps, name or overwrite flag. These
                // keep whatever the constructor set.
                cacheItem.setCreated(dataInputStream.readLong());
                cacheItem.setLastRead(dataInputStream.readLong());
                cacheItem.setLastWrite(dataInputStream.readLong());

                cacheItem.cacheName = dataInputStream.readUTF();
                cacheItem.allowOverwrite = dataInputStream.readBoolean();
            }

            // Parse remainder of the cached item
            try {
                cacheItem.readContent(dataInputStream, dataSpec);
            } finally {
                // The stream is closed even when readContent throws, unless the item keeps it open
                // through shouldCloseStream.
                if (cacheItem.shouldCloseStream()) {
                    dataInputStream.close();
                }
            }
        } catch (final DRMAgentException dae) {
            // Rethrown unchanged so that its own error code survives. Every other failure,
            // including reaching the end of a truncated item, becomes CACHE_CONSISTENCY_ERROR with
            // the cause attached.
            throw dae;
        } catch (final Exception some) {
            throw new DRMAgentException("Error while loading cache item: " + some.getMessage(), DRMError.CACHE_CONSISTENCY_ERROR, some);
        }

        return cacheItem;
    }

    /**
     * The estimated size of this item in the cache.
     *
     * @return The size in bytes assumed to be used by this cache item.
     */
    protected int getEstimatedSize() {
        // Default estimate of 80 KiB per item. Subclasses with a better measure override this.
        return 80 * 1024;
    }

    /**
     * Reads the content of the item. The header and version are read by <code>load</code>.
     *
     * @param inputStream The stream to read the item from.
     * @param dataSpec The data specification.
     */
    protected abstract void readContent(DataInputStream inputStream, DataSpec dataSpec) throws IOException;

    /**
     * Writes the content of this item to the passed <code>OutputStream</code>.
     *
     * @param outputStream The output stream to save this item to.
     */
    protected abstract void writeContent(DataOutputStream outputStream) throws IOException;

    /**
     * Returns <code>true</code> if the item is persistent.
     */
    public boolean isPersistent() {
        return false;
    }

    /**
     * Returns <code>true</code> if the item can be evicted from the cache.
     *
     * @return <code>true</code> if the item can be evicted, <code>false</code> otherwise.
     */
    public boolean isEvictable() {
        return false;
    }

    /**
     * Returns <code>true</code> when the internal <code>DataInputStream</code> should be closed at the end of the <code>readContent</code>.
     *
     * @return <code>true</code> if the stream should be closed when reading the item is done, <code>false</code>
     * otherwise.
     */
    protected boolean shouldCloseStream() {
        return true;
    }

    /**
     * Returns the version of this cache item.
     *
     * @return The version of this cache item.
     */
    public final int getVersion() {
        return this.version;
    }

    /**
     * Returns the type of the cache item.
     *
     * @return The type of the cache item.
     */
    public final CacheItemType getCacheItemType() {
        return this.cacheItemType;
    }

    /**
     * Returns the timestamp of the latest read access to the cache item.
     *
     * @return The timestamp of the latest read access to the cache item.
     */
    public final long getLastRead() {
        return this.lastRead;
    }

    /**
     * Sets the timestamp for the latest read access.
     *
     * @param time The time in milliseconds when the last read access occurred.
     */
    public final void setLastRead(long time) {
        this.lastRead = time;
    }

    /**
     * Returns the timestamp of the latest write access to the cache item.
     *
     * @return The timestamp of the latest write access to the cache item.
     */
    public final long getLastWrite() {
        return this.lastWrite;
    }

    /**
     * Sets the timestamp for the latest write access.
     *
     * @param time The time in milliseconds when the latest write access occurred.
     */
    public final void setLastWrite(long time) {
        this.lastWrite = time;
    }

    /**
     * Sets the item creation timestamp.
     *
     * @param time The time in milliseconds of the creation timestamp.
     */
    public final void setCreated(long time) {
        this.created = time;
    }

    /**
     * Serializes the full item, which includes both the header and content.
     *
     * @param dataOutputStream The data output stream to write to.
     */
    protected final void writeItem(DataOutputStream dataOutputStream) throws IOException {
        // The header must come before the content because load reads the header before handing the
        // stream to readContent.
        writeHeader(dataOutputStream);
        writeContent(dataOutputStream);
    }

    /**
     * Write the header of the cache item.
     *
     * @param dataOutputStream Data output stream to write to.
     */
    protected final void writeHeader(DataOutputStream dataOutputStream) throws IOException {
        // Write header, always in the latest format version
        this.version = 10;
        // The version has just been set to 10, so an item reports 10 after it is written, which
        // also changes its equals and hashCode results. The type is stored as its ordinal, so
        // reordering CacheItemType constants breaks items already stored.
        dataOutputStream.writeInt(this.cacheItemType.ordinal());
        dataOutputStream.writeInt(this.version);
        dataOutputStream.writeLong(this.created);
        dataOutputStream.writeLong(this.lastRead);
        dataOutputStream.writeLong(this.lastWrite);
        dataOutputStream.writeUTF(this.cacheName);
        dataOutputStream.writeBoolean(this.allowOverwrite);
    }

    /**
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CacheItem)) {
            return false;
        }

        CacheItem cacheItem = (CacheItem) o;

        if (this.allowOverwrite != cacheItem.allowOverwrite) {
            return false;
        }
        if (this.created != cacheItem.created) {
            return false;
        }
        if (this.lastRead != cacheItem.lastRead) {
            return false;
        }
        if (this.lastWrite != cacheItem.lastWrite) {
            return false;
        }
        if (this.version != cacheItem.version) {
            return false;
        }
        if (this.cacheItemType != cacheItem.cacheItemType) {
            return false;
        }
        if (!this.cacheName.equals(cacheItem.cacheName)) {
            return false;
        }

        return true;
    }

    /**
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
        int result = this.cacheName.hashCode();
        result = 31 * result + this.cacheItemType.hashCode();
        result = 31 * result + this.version;
        // Folds the high 32 bits of each long into the int before mixing.
        result = 31 * result + (int) (this.created ^ (this.created >>> 32));
        result = 31 * result + (int) (this.lastRead ^ (this.lastRead >>> 32));
        result = 31 * result + (int) (this.lastWrite ^ (this.lastWrite >>> 32));
        result = 31 * result + (this.allowOverwrite ? 1 : 0);
        return result;
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        return "CacheItem{mCacheName='" + this.cacheName + '\'' +
                ", mCacheItemType=" + this.cacheItemType +
                ", mVersion=" + this.version +
                ", mCreated=" + this.created +
                ", mLastRead=" + this.lastRead +
                ", mLastWrite=" + this.lastWrite +
                ", mAllowOverwrite=" + this.allowOverwrite +
                "} " + super.toString();
    }
}
