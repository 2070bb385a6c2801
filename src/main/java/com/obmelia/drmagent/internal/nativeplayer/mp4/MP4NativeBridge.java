package com.obmelia.drmagent.internal.nativeplayer.mp4;

import android.util.Pair;

import com.obmelia.drmagent.internal.AgentUtils;
import com.obmelia.drmagent.internal.DRMAgentNativeBridge;
import com.obmelia.drmagent.internal.DRMHeaderInfo;
import com.obmelia.drmagent.internal.NativeResultCode;
import com.obmelia.drmagent.internal.nativeplayer.TSSegmentInfo;
import com.obmelia.drmagent.internal.utils.UriUtils;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMContentFormat;
import com.lannebex.drmagent.DRMError;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.List;

import lua.StringLookup;

/**
 * Bridge to the native MP4 split context code
 */
public class MP4NativeBridge
{
    /** If set, HTTP manifest URIs are resolved through their redirects before use */
    public static boolean resolveRedirects;

    private static String cachedLicenseUrl;

    public static int retryCount  = 0;

    static
    {
        // Fills the string constants of this class
        StringLookup.load(MP4NativeBridge.class, 1159);
    }

    public static class MP4TrackInfo
    {
        public int ivSize;
        /** The key identifier as a String */
        public String keyID;
        public int trackID;

        public MP4TrackInfo(final String keyID, final int trackID, final int ivSize)
        {
            this.keyID = keyID;
            this.trackID = trackID;
            this.ivSize = ivSize;
        }

        /**
         * equals and hashCode compare the same three fields, and keyID may be null on both sides.
         */
        @Override
        public boolean equals(final Object o)
        {
            if (this == o)
            {
                return true;
            }
            if (!(o instanceof MP4TrackInfo))
            {
                return false;
            }

            final MP4TrackInfo that = (MP4TrackInfo) o;

            if (ivSize != that.ivSize)
            {
                return false;
            }
            if (trackID != that.trackID)
            {
                return false;
            }
            if (keyID != null ? !keyID.equals(that.keyID) : that.keyID != null)
            {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode()
        {
            int result = ivSize;
            result = 31 * result + trackID;
            result = 31 * result + (keyID != null ? keyID.hashCode() : 0);
            return result;
        }

        @Override
        public String toString()
        {
            final StringBuilder sb = new StringBuilder(StringLookup.get(1010));
            sb.append(ivSize);
            sb.append(", trackID=").append(trackID);
            sb.append(", keyID='").append(keyID).append('\'');
            sb.append('}');
            // Appends Object.toString, so the text also carries the class name and identity hash.
            sb.append(' ').append(super.toString());
            return sb.toString();
        }
    }

    /**
     * Retrieve a fragment based on a request type.
     * @param mp4Manifest mp4Manifest to retrieve fragment from
     * @param requestType CGI style request parameter
     * @param onlyReturnMemoryCacheHits if true, only return the fragment if in memory cache
     * @return a Pair containing the fragment data and arbitrary flags as a bitmap
     * @throws IOException any kind of error during fragment retrieval
     */
    public static Pair<ByteBuffer, Integer> retrieveFragment(final MP4Manifest mp4Manifest, String requestType, final boolean onlyReturnMemoryCacheHits) throws IOException
    {
        // Acquired outside the try so releaseContext runs only after a reservation succeeded. It
        // throws INVALID_STATE once shutdown has started.
        acquireContext(mp4Manifest);
        try
        {
            prepareRequest(mp4Manifest);
            try
            {
                // For CFF, a looked-up token in the request is rewritten to ".ism" before it
                // reaches the native side.
                if (!mp4Manifest.isPIFF())
                {
                    requestType = requestType.replace(StringLookup.get(2159), ".ism");
                }
                return nativeRetrieveFragment(mp4Manifest.getMP4SplitContextPtr(), requestType, onlyReturnMemoryCacheHits);
            }
            catch (final Exception e)
            {
                // All native failures, including DRMAgentException, reach the caller as
                // IOException with the cause attached.
                throw new IOException("Error during fragment retrieval: " + e.getMessage(), e);
            }
            finally
            {
                // finishRequest runs even on failure, so a redirect is recorded and the per-thread
                // request context is reset for the next call.
                finishRequest(mp4Manifest);
            }
        }
        finally
        {
            releaseContext(mp4Manifest);
        }
    }

    /**
     * Retrieve a segment and populate a TSSegmentInfo object.
     * @param mp4Manifest loaded manifest
     * @param drmHeaderInfos list of DRM header information
     * @param url url of the segment to retrieve
     * @return a TSSegmentInfo instance
     */
    public static TSSegmentInfo retrieveTSSegment(final MP4Manifest mp4Manifest, final List<DRMHeaderInfo> drmHeaderInfos, final String url)
    {
        acquireContext(mp4Manifest);
        try
        {
            final TSSegmentInfo segmentInfo = new TSSegmentInfo();
            int result;

            // Both flags are always false here.
            Boolean reportHlsEncryption = Boolean.FALSE;
            Boolean needAUDSize = Boolean.FALSE;

            prepareRequest(mp4Manifest);
            try
            {
                // PIFF content passes true for the native usePtsDts flag.
                result = nativeRetrieveTSSegment(mp4Manifest.getMP4SplitContextPtr(), drmHeaderInfos.toArray(new DRMHeaderInfo[drmHeaderInfos.size()]),
                        url, reportHlsEncryption, needAUDSize, mp4Manifest.isPIFF(), segmentInfo);
            }
            finally
            {
                finishRequest(mp4Manifest);
            }
            // The result is evaluated after finishRequest, so the request context is already reset
            // when an exception is thrown.
            final DRMError drmError = NativeResultCode.toDrmError(result);

            switch (drmError)
            {
                case SUCCESS:
                    break;
                case NO_RIGHTS:
                    throw new DRMAgentException("No rights", drmError);
                case IO_HTTP_ERROR:
                    throw new DRMAgentException("HTTP error", drmError);
                case IO_NETWORK_ERROR:
                    throw new DRMAgentException("Network error", drmError);
                case POLICY_CHECK_FAILURE:
                    throw new DRMAgentException("Policy check failed", drmError);
                // Codes without a dedicated case are reported as UNEXPECTED_CONTENT_ERROR, with
                // the raw native code kept in the message.
                default:
                    throw new DRMAgentException("Error while retrieving media segment: " + result + " drmError: " + drmError, DRMError.UNEXPECTED_CONTENT_ERROR);
            }

            return segmentInfo;
        }
        finally
        {
            // Released on success and on every thrown error, so shutdownContext is not left
            // waiting.
            releaseContext(mp4Manifest);
        }
    }

    /**
     * Create an MP4Manifest with its native context and parse its client manifest, if one is available.
     * @param playlistUrl the URL of the manifest
     * @param drmContentFormat hinted at content format
     * @param onlyReturnMemoryCacheHits if true, only the in-memory HTTP cache is used
     * @param useCache should caching be used
     * @throws Exception if anything goes wrong during initialization
     */
    public synchronized static MP4Manifest createManifest(final URI playlistUrl, final DRMContentFormat drmContentFormat,
                                                          final boolean onlyReturnMemoryCacheHits, final boolean useCache) throws Exception
    {
        // The constructor may already perform a HEAD request to resolve redirects. Being static
        // synchronized, this method serializes manifest creation across all threads.
        final MP4Manifest mp4Manifest = new MP4Manifest(playlistUrl, drmContentFormat, onlyReturnMemoryCacheHits);

        final boolean isHttpUri = AgentUtils.isHttpUri(mp4Manifest.getURI());
        // Caching is switched per thread, so it affects only native requests made by this thread
        // until restoreHttpCaching runs.
        if (useCache && isHttpUri)
        {
            if (onlyReturnMemoryCacheHits)
            {
                DRMAgentNativeBridge.enableInMemoryHTTPCachingForThread();
            }
            else
            {
                DRMAgentNativeBridge.enableHTTPCachingForThread();
            }
        }

        prepareRequest(mp4Manifest);
        byte[] manifestBytes = null;
        try
        {
            // The query string is dropped for the native context; the native side stores its
            // context pointer into mp4Manifest.
            nativeCreateMP4Context(UriUtils.toUriWithoutQuery(playlistUrl), mp4Manifest.isPIFF(), 0, mp4Manifest);
            manifestBytes = nativeRetrieveClientManifest(mp4Manifest.getMP4SplitContextPtr());
        }
        catch (final Exception e)
        {
            shutdownContext(mp4Manifest);
            throw e;
        }
        finally
        {
            finishRequest(mp4Manifest);
            // Runs in finally so the per-thread caching mode does not persist after a failed
            // creation.
            restoreHttpCaching(isHttpUri, onlyReturnMemoryCacheHits);
        }

        // Without a client manifest, _clientManifest stays null; the accessors that delegate to it
        // are then unusable.
        if (manifestBytes != null)
        {
            try
            {
                mp4Manifest.parse(manifestBytes);
            }
            catch (final Exception e)
            {
                shutdownContext(mp4Manifest);
                throw e;
            }
        }

        return mp4Manifest;
    }

    public synchronized static List<MP4TrackInfo> retrieveKeyIdentifiers(final MP4Manifest mp4Manifest)
    {
        acquireContext(mp4Manifest);
        try
        {
            return nativeRetrieveAvailableKeyIdentifiers(mp4Manifest.getMP4SplitContextPtr());
        }
        finally
        {
            releaseContext(mp4Manifest);
        }
    }

    /**
     * Shutdown/cleanup an open context
     * @param mp4Manifest mp4Manifest to close
     */
    public static void shutdownContext(final MP4Manifest mp4Manifest)
    {
        // The shutdown runs under the manifest monitor, the same lock acquireContext and
        // releaseContext use, so no reservation can start between the flag change and the wait.
        synchronized (mp4Manifest)
        {
            // Must come before the wait loop; otherwise new reservations could keep the count
            // above 0 forever.
            mp4Manifest.prepareContextShutdown();

            // If we do have some fragment retrievals still active, block until none is left.
            for (int stillReserved = mp4Manifest.getContextReservations(); stillReserved != 0; stillReserved = mp4Manifest.getContextReservations())
            {
                try
                {
                    // wait releases the monitor, letting releaseContext decrement and notify. The
                    // count is then read again, so spurious wakeups and interrupts just loop.
                    mp4Manifest.wait();
                }
                catch (final InterruptedException e)
                {
                    // Nothing
                }
            }

            // Cleanup only if necessary
            final long mP4SplitContext = mp4Manifest.getMP4SplitContextPtr();
            // A zero pointer means there is no native context or it was already cleaned, so
            // repeated shutdowns do nothing.
            if (mP4SplitContext != 0)
            {
                // Zeroed before nativeCleanup so a later shutdown sees 0 and cannot clean up the
                // same native context twice.
                mp4Manifest.setMP4SplitContextPtr(0);
                nativeCleanup(mP4SplitContext);
            }
        }
    }

    private static native int nativeCleanup(long mP4SplitContext);

    /**
     * Create a new MP4SplitContext for a specified mp4 URL
     * @param uri the url of the mp4 file
     * @param isPIFF if true, use PIFF specific parsing; otherwise use CFF specific parsing
     * @param options bitmap with possible options
     * @param mp4Manifest the MP4Manifest instance to be populated
     */
    private static native void nativeCreateMP4Context(String uri, boolean isPIFF, int options, MP4Manifest mp4Manifest);

    /**
     * Retrieve a list of all key identifiers available for decryption
     * @param contextPtr pointer to MP4SplitContext object
     * @return a list of all available KIDs and corresponding track IDs
     */
    private native static List<MP4TrackInfo> nativeRetrieveAvailableKeyIdentifiers(long contextPtr);

    /**
     * Retrieve the raw client manifest, if available
     * @param contextPtr pointer to MP4SplitContext
     * @return the raw manifest if available
     */
    private native static byte[] nativeRetrieveClientManifest(long contextPtr);

    /**
     * Retrieve the requested content according to the given request
     * @param ptr pointer to MP4SplitContext
     * @param requestType CGI style request parameter
     * @param onlyReturnMemoryCacheHits if true, only return the fragment if in memory cache
     * @return a Pair containing the fragment data and arbitrary flags as a bitmap
     */
    private static native Pair<ByteBuffer, Integer> nativeRetrieveFragment(long ptr, String requestType, boolean onlyReturnMemoryCacheHits);

    /**
     * Retrieve and decrypt a segment
     * @param ptr pointer to MP4SplitContext
     * @param drmHeaderInfos array of DRMHeaderInfo objects for shared KID usage
     * @param url url of content to retrieve & decrypt
     * @param reportEncryption report HLS encryption information
     * @param needAUDSize delimit each AUD
     * @param usePtsDts content format flag (true for PIFF)
     * @param segmentInfo Struct to return segment populated with segment "metadata"
     * @return returns a DRMError as integer for further evaluation
     */
    private native static int nativeRetrieveTSSegment(long ptr, DRMHeaderInfo[] drmHeaderInfos, String url, boolean reportEncryption, boolean needAUDSize,
                                                      boolean usePtsDts, TSSegmentInfo segmentInfo);

    /**
     * Record a redirect of the finished request, if any, and reset the request context
     * @param mp4Manifest the current MP4Manifest instance
     */
    private static void finishRequest(final MP4Manifest mp4Manifest)
    {
        DRMAgentNativeBridge.NativeHttpRequestContext nativeHTTPRequestContext = DRMAgentNativeBridge.getNativeHTTPRequestContext();
        // Only the last redirect of the chain is kept as the actual URL.
        if (nativeHTTPRequestContext.hasRedirects())
        {
            try
            {
                // An unparsable redirect URL is skipped and any earlier redirect target stays in
                // place.
                URI uri = new URI(nativeHTTPRequestContext.redirectUrls.get(nativeHTTPRequestContext.redirectUrls.size() - 1));
                mp4Manifest.setRedirectedTo(uri);
            }
            catch (final URISyntaxException e)
            {
                // Ignored
            }
        }
        // Always reset, so state from this request never leaks into the next request on the same
        // context.
        nativeHTTPRequestContext.reset();
    }

    /**
     * Prepare the request context for the native side
     * @param mp4Manifest the loaded manifest
     */
    private static void prepareRequest(final MP4Manifest mp4Manifest)
    {
        DRMAgentNativeBridge.NativeHttpRequestContext nativeHTTPRequestContext = DRMAgentNativeBridge.getNativeHTTPRequestContext();
        // currentUrl always holds the manifest URI. originalUrl, for HTTP only, holds the actual
        // URL, which may be a redirect target.
        nativeHTTPRequestContext.currentUrl = mp4Manifest.getURIString();

        if (AgentUtils.isHttpUri(mp4Manifest.getURI()))
        {
            nativeHTTPRequestContext.originalUrl = mp4Manifest.getActualURLStr();
        }
    }

    /**
     * Acquire/increment the per fragment retrieval reservation counter in the MP4Manifest (which live longer than the context)
     * @param mp4Manifest the concerned MP4Manifest
     * @exception DRMAgentException if the context is no longer usable
     */
    private static void acquireContext(final MP4Manifest mp4Manifest)
    {
        // The usability check and the increment run under one lock, so shutdownContext cannot slip
        // in between them.
        synchronized (mp4Manifest)
        {
            final boolean contextUsable = mp4Manifest.contextStillUsable();

            if (!contextUsable)
            {
                throw new DRMAgentException("No context available to reserve", DRMError.INVALID_STATE);
            }
            mp4Manifest.reserveContext();
        }
    }

    /**
     * Release/decrement the reservation counter in the MP4Manifest
     * @param mp4Manifest the concerned MP4Manifest
     */
    private static void releaseContext(final MP4Manifest mp4Manifest)
    {
        synchronized (mp4Manifest)
        {
            mp4Manifest.unreserveContext();

            // Wake up every shutdown waiting for the reservations to go down to 0
            mp4Manifest.notifyAll();
        }
    }

    private static void restoreHttpCaching(final boolean isHttpUri, final boolean onlyReturnMemoryCacheHits)
    {
        // Only the mode chosen by onlyReturnMemoryCacheHits is disabled. Nothing is changed for
        // non-HTTP URIs.
        if (isHttpUri)
        {
            if (onlyReturnMemoryCacheHits)
            {
                DRMAgentNativeBridge.disableInMemoryHTTPCachingForThread();
            }
            else
            {
                DRMAgentNativeBridge.disableHTTPCachingForThread();
            }
        }
    }
}
