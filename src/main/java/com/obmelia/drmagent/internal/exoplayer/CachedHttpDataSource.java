/*
 * Serves player reads either from a local cache or from the network. open builds a cache key from
 * the request URI, registers it with CacheManager and polls until the entry is ready. It then
 * either opens the cached entry's stream or falls back to the base HTTP source. read and close
 * follow whichever path open took, telling them apart by whether a cached stream is held, and
 * close releases the registered cache key.
 */
package com.obmelia.drmagent.internal.exoplayer;

import android.net.Uri;

import com.obmelia.drmagent.internal.AgentUtils;
import com.obmelia.drmagent.internal.DRMContentImpl;
import com.obmelia.drmagent.internal.cache.CacheEntry;
import com.obmelia.drmagent.internal.cache.CacheManager;
import com.obmelia.drmagent.internal.dash.util.DashContentCheck;
import com.obmelia.drmagent.internal.exoplayer.datasource.BaseHttpDataSource;
import com.lannebex.android.xoplayer.upstream.DataSpec;
import com.lannebex.android.xoplayer.upstream.DefaultBandwidthMeter;
import com.lannebex.android.xoplayer.upstream.HttpDataSource;
import com.lannebex.android.xoplayer.upstream.TransferListener;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMContentFormat;
import com.lannebex.drmagent.DRMError;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

import lua.StringLookup;

public final class CachedHttpDataSource
        extends BaseHttpDataSource
{
    @SuppressWarnings("InstanceVariableMayNotBeInitialized")
    private String originalUri;
    private DRMContentImpl content;

    @SuppressWarnings("InstanceVariableMayNotBeInitialized")
    private InputStream inputStream;

    /**
     * Holds the key returned by requestEntry, not the one built in open; later readiness, hit,
     * lookup and release calls all use it, and close nulls it so the entry is released once.
     */
    public String cacheKey;

    /**
     * Kept so read and close can attach the request to the exceptions they raise.
     */
    private DataSpec dataSpec;

    public CachedHttpDataSource(DRMContentImpl content,
                                String userAgent,
                                DefaultBandwidthMeter listener,
                                int connectTimeoutMillis,
                                int readTimeoutMillis)
    {
        super(userAgent, listener, connectTimeoutMillis, readTimeoutMillis);

        this.content = content;
        this.originalUri = content.getOriginalContentURI().toString();
    }

    @Override
    public long open(final DataSpec dataSpec) throws HttpDataSource.HttpDataSourceException
    {
        this.dataSpec = dataSpec;

        //-- resolve relative DASH URIs against the directory of the original content URI
        if (this.content.getDRMContentFormat() == DRMContentFormat.MPEG_DASH &&
            !dataSpec.uri.toString().startsWith("http"))
        {
            String uri = this.originalUri;
            uri = uri.substring(0, uri.lastIndexOf("/"));
            uri += "/" + dataSpec.uri;
            // The DataSpec itself is changed, so the key below and super.open both see the
            // absolute URI.
            dataSpec.uri = Uri.parse(uri);
        }

        final String cacheKey;
        switch (this.content.getDRMContentFormat())
        {
            case HTTP_LIVE_STREAMING:
            case MPEG_DASH:
                cacheKey = dataSpec.uri.toString();
                break;

            default:
                //-- other formats prefix the cache key with "GET: "
                cacheKey = "GET: " + dataSpec.uri.toString();
                break;
        }
        final String suffix = (this.content.getDRMContentFormat() == DRMContentFormat.MPEG_DASH
                ? (DashContentCheck.isSegmentedDash(this.content) || dataSpec.length == -1 ? "" : "@" + dataSpec.position)
                : (dataSpec.length == -1 ? "" : "@" + dataSpec.position)
        );
        this.cacheKey = CacheManager.requestEntry(this.originalUri, cacheKey + suffix, null);
        // Polls every 100 ms with no upper bound until the entry is reported ready; an interrupt
        // ends the wait with a cache-retrieval error.
        while (!CacheManager.isEntryReady(this.cacheKey))
        {
            try
            {
                Thread.sleep(100);
            }
            catch (final InterruptedException e)
            {
                throw new DRMAgentException("Interrupted while waiting: " + e.getMessage(),
                                            DRMError.CACHE_CONTENT_RETRIEVAL_ERROR);
            }
        }

        //-- get cache entry and provide input stream
        if (CacheManager.isCacheHit(this.cacheKey))
        {
            //-- DASH entries are looked up with the requested data spec
            final DataSpec cacheSpec = (this.content.getDRMContentFormat() != DRMContentFormat.MPEG_DASH ? null
                                                                                                         : dataSpec);
            final CacheEntry cacheEntry = CacheManager.getEntry(this.cacheKey, cacheSpec);
            this.inputStream = cacheEntry.getInputStream();

            // The returned length is the cache entry's own length, not the length the DataSpec
            // asked for.
            return cacheEntry.getLength();
        } //-- cache miss, use regular HTTP stream
        else
        {
            // When this flag is set, a cache miss fails with the offline-mode error instead of
            // going to the network.
            if (AgentUtils.debugCacheHeaders)
            {
                throw new DRMAgentException("In offline mode, can not download data", DRMError.IO_HTTP_OFFLINE_MODE_ERROR);
            }

            //-- open HTTP stream
            try
            {
                return super.open(dataSpec);
            }
            catch (final Exception e)
            {
                // Any failure from the base open is rethrown carrying the caught exception's cause
                // rather than the exception itself.
                throw new DRMAgentException("Exception occurred while opening: " + e.getMessage(),
                                            DRMError.IO_HTTP_ERROR,
                                            e.getCause());
            }
        }
    }

    @Override
    public int read(final byte[] buffer, final int offset, final int readLength) throws HttpDataSource.HttpDataSourceException
    {
        if (this.inputStream != null)
        {
            // A pending interrupt stops cached reads before the stream is touched.
            if (Thread.currentThread().isInterrupted())
            {
                throw new HttpDataSource.HttpDataSourceException("Interrupted while waiting for read", this.dataSpec, 2);
            }

            try
            {
                return this.inputStream.read(buffer, offset, readLength);
            }
            catch (final InterruptedIOException e)
            {
                // Re-sets the interrupt flag so code further up this thread still sees the
                // interruption after it becomes an HttpDataSourceException.
                Thread.currentThread().interrupt();

                throw new HttpDataSource.HttpDataSourceException(e, this.dataSpec, 2);
            }
            catch (final IOException e)
            {
                throw new HttpDataSource.HttpDataSourceException(e, this.dataSpec, 2);
            }
        }
        else
        {
            try
            {
                // No cached stream means open took the HTTP path, so reading goes to the base
                // source.
                return super.read(buffer, offset, readLength);
            }
            catch (final Exception e)
            {
                throw new DRMAgentException("Exception occurred while opening: " + e.getMessage(),
                                            DRMError.IO_HTTP_READ_ERROR,
                                            e.getCause());
            }
        }
    }

    @Override
    public void close() throws HttpDataSource.HttpDataSourceException
    {
        try
        {
            //-- close any open input stream
            if (this.inputStream != null)
            {
                try
                {
                    this.inputStream.close();
                    // Cleared only after close succeeds; if close throws, the field stays set.
                    this.inputStream = null;
                }
                catch (final InterruptedIOException e)
                {
                    Thread.currentThread().interrupt();

                    throw new HttpDataSource.HttpDataSourceException(e, this.dataSpec, 3);
                }
                catch (final IOException e)
                {
                    throw new DRMAgentException(StringLookup.lookup(390) + e.getMessage(),
                                                DRMError.IO_HTTP_READ_ERROR,
                                                e);
                }
                // Returning here skips super.close, which only the HTTP path needs; the finally
                // block still runs first.
                return;
            }
        }
        finally
        {
            //-- release cache entry
            if (this.cacheKey != null)
            {
                // Runs on both paths, even when closing the stream throws, so a key registered in
                // open is released once per close.
                CacheManager.releaseEntry(this.cacheKey);
                this.cacheKey = null;
            }
        }
        super.close();
    }
}
