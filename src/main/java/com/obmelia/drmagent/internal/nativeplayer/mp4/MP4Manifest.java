package com.obmelia.drmagent.internal.nativeplayer.mp4;

import com.obmelia.drmagent.internal.AgentUtils;
import com.obmelia.drmagent.internal.DRMHeaderInfo;
import com.obmelia.drmagent.internal.cache.CacheManager;
import com.obmelia.drmagent.internal.download.BaseHandler;
import com.obmelia.drmagent.internal.http.MediaDownloader;
import com.obmelia.drmagent.internal.logging.DRMAgentLogger;
import com.obmelia.drmagent.internal.nativeplayer.manifest.ClientManifest;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMContentFormat;
import com.lannebex.drmagent.DRMError;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import lua.StringLookup;

/**
 * Wrapper for an MP4 (PIFF or CFF) manifest backed by a native MP4SplitContext
 */
public class MP4Manifest
{
    /**
     * Filled in by StringLookup.load in the static block below, not by this initializer.
     */
    public static final String FAKE_HEADER_TEMPLATE = null;

    private static final String TAG = null;

    /**
     * The actually downloaded URI, which can differ from _uri when redirects were followed. Will be null if no redirects
     * were performed.
     */
    private URI _redirectedTo;

    /** Cached String version of _redirectedTo */
    String _actualURLStr;

    /** Pointer to native MP4SplitContext object */
    private long _mp4SplitContextPtr;

    /** Parsed client side manifest interface */
    private ClientManifest _clientManifest;

    /** The original mp4 URI */
    private URI _uri;

    /** What type of content is this MP4 ? */
    private DRMContentFormat _drmContentFormat;

    /** Cached String version of URI */
    private String _uriStr;

    /** Filename determined from URI */
    private String _fileName;

    private URL _licenseAcquisitionBaseURL;

    /** Skip the on-disk cache and use only the in-memory cache */
    private final boolean _useInMemoryCacheOnly;

    /** The number of reservations/retrievals made on this MP4Manifest (sync) */
    private AtomicInteger _reservationCounter = new AtomicInteger();

    /** Is the associated MP4SplitContext still usable ? (sync) */
    private AtomicBoolean _mp4SplitContextStillUsable = new AtomicBoolean(true);

    /**
     * Runs when the class is first loaded, so the null string constants are filled before any
     * instance or static method reads them.
     */
    static
    {
        // Fills the string constants of this class
        StringLookup.load(MP4Manifest.class, 503);
    }

    /**
     * Rejects any format other than PIFF or CFF. Any redirect is resolved first, so _uri may
     * already be the final target rather than the URI passed in.
     */
    public MP4Manifest(final URI uri, final DRMContentFormat drmContentFormat, final boolean useInMemoryCacheOnly)
    {
        _uri = resolveURI(uri);
        _drmContentFormat = drmContentFormat;
        _useInMemoryCacheOnly = useInMemoryCacheOnly;

        if (!isPIFF() && !isCFF())
        {
            throw new DRMAgentException("Invalid DRM content format: " + drmContentFormat, DRMError.INVALID_PARAMETER);
        }

        // Try to extract a filename from the provided String.
        try
        {
            // Only the URL path is used; query and fragment never reach the filename. Example:
            // "/videos/movie.ism" gives "movie.ism" after the last '/', then "movie".
            final String uriString = _uri.toURL().getPath();
            final int lastIndexOf = uriString.lastIndexOf('/');
            String filename = uriString.substring(lastIndexOf >= 0 ? lastIndexOf + 1 : 0);

            // Only the last '.' is cut, so "b.c.mp4" becomes "b.c". A name with no '.' is kept
            // whole.
            final int fileExtensionDelimiter = filename.lastIndexOf('.');

            filename = fileExtensionDelimiter >= 0 ? filename.substring(0, fileExtensionDelimiter) : filename;

            _fileName = filename;
        }
        catch (final Exception e)
        {
            throw new DRMAgentException("Unable to extract filename from URI: " + e.getMessage(),
                    DRMError.UNEXPECTED_CONTENT_ERROR, e);
        }
    }

    /**
     * Is this MP4 CFF based ?
     * @return true if so, false if not
     */
    private boolean isCFF()
    {
        return _drmContentFormat == DRMContentFormat.CFF;
    }


    /**
     * Follow the redirects of an HTTP URI with a HEAD request (if configured so).
     * @param assetUrl the resource to resolve
     * @return the last redirect target, or the given resource if there were no redirects
     */
    private URI resolveURI(final URI assetUrl)
    {
        // Non-HTTP URIs, or a disabled resolveRedirects flag, return the input unchanged without
        // any network access.
        if (MP4NativeBridge.resolveRedirects && AgentUtils.isHttpUri(assetUrl))
        {
            try
            {
                // A HEAD request is enough here: only the redirect chain is read, never a body.
                final MediaDownloader.DownloadRequest request = new MediaDownloader.DownloadRequest(MediaDownloader.HttpMethod.HEAD, assetUrl.toURL(), 0);
                final MediaDownloader.DownloadResult result = new MediaDownloader.DownloadResult();
                MediaDownloader.executeRequest(request, result);
                if (!result.redirectChain.isEmpty())
                {
                    // The last entry of the chain is the final target. An empty chain means no
                    // redirect, so the original URI is kept.
                    return result.redirectChain.get(result.redirectChain.size() - 1).toURI();
                }
            }
            catch (final DRMAgentException e)
            {
                // DRMAgentExceptions keep their own error code. Every other failure, including URI
                // conversion, becomes IO_HTTP_ERROR.
                throw e;
            }
            catch (final Exception e)
            {
                throw new DRMAgentException(new StringBuilder(StringLookup.get(1019)).append(e.getMessage()).toString(), DRMError.IO_HTTP_ERROR, e);
            }
        }
        return assetUrl;
    }


    /**
     * Generate a DRM header for a set of tracks using the same KEYID
     * @param drmHeaders list of created DRM headers
     * @param kidStr the KEYID which to use for decryption
     * @param trackInfos list of specific tracks for this DRM header
     * @param drmHeaderData the global extracted DRM header data
     */
    private void setupDRMHeaderInfo(final List<DRMHeaderInfo> drmHeaders, final String kidStr, final List<MP4NativeBridge.MP4TrackInfo> trackInfos, final byte[] drmHeaderData)
    {
        // The IV size of the first track is used for all tracks of this KEYID
        int ivSize = trackInfos.get(0).ivSize;

        // Create list of corresponding track IDs
        final List<Integer> trackIds = new ArrayList<Integer>();
        // Track IDs keep the order of trackInfos. The caller builds each group on the first add,
        // so the list is never empty and get(0) above is valid.
        for (final MP4NativeBridge.MP4TrackInfo trackInfo : trackInfos)
        {
            trackIds.add(trackInfo.trackID);
        }

        if (DRMAgentLogger.isLoggableV())
        {
            AgentUtils.bytesToHex(drmHeaderData);
        }

        // Every header built from one manifest shares the same drmHeaderData; only the KID, track
        // IDs and IV size differ.
        drmHeaders.add(new DRMHeaderInfo(kidStr, trackIds, ivSize, drmHeaderData));
    }

    /**
     * Clear any cached data (e.g. if we know the current cache entry is obsolete)
     */
    public void clearCachedData()
    {
        // Only HTTP entries go through CacheManager. The key is built from _uri, which may be the
        // resolved redirect target, and a null second argument.
        if ( AgentUtils.isHttpUri( _uri ))
        {
            try
            {
                // A malformed URL leaves the cache untouched; clearing is best effort.
                CacheManager.clearEntry(BaseHandler.buildKey(_uri.toURL(), null), true);
            }
            catch (final MalformedURLException e)
            {
                // Ignored
            }
        }
    }

    /**
     * Is the associated context still usable ?
     * @return the state of the flag
     */
    public boolean contextStillUsable()
    {
        return _mp4SplitContextStillUsable.get();
    }

    public URI getActualURL()
    {
        // A redirect recorded after creation takes precedence over _uri.
        return _redirectedTo != null ? _redirectedTo : _uri;
    }

    public String getActualURLStr()
    {
        // Built lazily and cached; setRedirectedTo refreshes this cache, so it stays in step with
        // _redirectedTo.
        if (_actualURLStr == null)
        {
            _actualURLStr = _redirectedTo != null ? _redirectedTo.toString() : getURIString();
        }
        return _actualURLStr;
    }

    public List<DRMContent.AudioTrack> getAudioTracks()
    {
        return _clientManifest.getAudioTracks();
    }

    public ClientManifest getClientManifest()
    {
        return _clientManifest;
    }

    /**
     * Number of reservations made on this MP4Manifest
     * @return the number of reservations still active
     */
    public int getContextReservations()
    {
        return _reservationCounter.get();
    }

    /**
     * Generate required DRMHeaderInfo objects. Each KeyID will get mapped
     * to the appropriate tracks.
     * @return list of created DRMHeaderInfo objects
     */
    public List<DRMHeaderInfo> getDRMHeaderInfos()
    {
        // Unprotected content yields an empty, mutable list, never null.
        if (isProtected())
        {
            // Each track can carry its own KID, so tracks are grouped to build one header per
            // distinct KID. Example: tracks 1 and 2 with KID A and track 3 with KID B give two
            // headers.
            final List<MP4NativeBridge.MP4TrackInfo> trackInfos = getKeyIdentifiers(); // So all tracks, since each can have different KIDs
            // Group tracks according to their KID
            final Map<String, List<MP4NativeBridge.MP4TrackInfo>> fooBar = new HashMap<String, List<MP4NativeBridge.MP4TrackInfo>>();
            for (final MP4NativeBridge.MP4TrackInfo trackInfo : trackInfos)
            {
                // HashMap allows a null keyID, so tracks without a KID share one group. Output
                // order follows the HashMap, not the track order.
                List<MP4NativeBridge.MP4TrackInfo> infos = fooBar.get(trackInfo.keyID);
                if (infos == null)
                {
                    infos = new ArrayList<MP4NativeBridge.MP4TrackInfo>();
                    fooBar.put(trackInfo.keyID, infos);
                }
                infos.add(trackInfo);
            }

            final List<DRMHeaderInfo> drmHeaderInfos = new ArrayList<DRMHeaderInfo>();
            for (final Map.Entry<String, List<MP4NativeBridge.MP4TrackInfo>> entry : fooBar.entrySet())
            {
                List<MP4NativeBridge.MP4TrackInfo> tracks = entry.getValue();
                setupDRMHeaderInfo(drmHeaderInfos, entry.getKey(), tracks, _clientManifest.getDrmHeaderData());
            }
            return drmHeaderInfos;
        }

        return new ArrayList<DRMHeaderInfo>(); // Manifest not protected
    }

    public String getFileName()
    {
        return _fileName;
    }

    /**
     * Retrieve the available key identifiers and their track IDs
     * @return list of key identifiers and corresponding track IDs
     */
    public List<MP4NativeBridge.MP4TrackInfo> getKeyIdentifiers()
    {
        return MP4NativeBridge.retrieveKeyIdentifiers(this);
    }

    public long getMP4SplitContextPtr()
    {
        return _mp4SplitContextPtr;
    }

    public List<DRMContent.SubtitleTrack> getSubtitles()
    {
        return _clientManifest.getSubtitles();
    }

    public URI getURI()
    {
        return _uri;
    }

    public String getURIString()
    {
        if (_uriStr == null)
        {
            _uriStr = _uri.toString();
        }
        return _uriStr;
    }

    public List<ClientManifest.Representation> getVideoQualityLevels()
    {
        return _clientManifest.getVideoQualityLevels();
    }

    public boolean isPIFF()
    {
        return _drmContentFormat.equals(DRMContentFormat.PIFF);
    }

    public boolean isProtected()
    {
        return _clientManifest.isProtected();
    }

    /**
     * Parse the extracted raw manifest to create a simpler client side oriented manifest.
     * @param rawManifestBytes raw manifest
     * @throws Exception if anything does not go right
     */
    public void parse(final byte[] rawManifestBytes) throws Exception
    {
        // Relative references in the manifest resolve against _uri, not any later redirect.
        _clientManifest = ClientManifest.parse(_uri.toURL(), rawManifestBytes);
    }

    /**
     * Prepare for context shutdown
     */
    public void prepareContextShutdown()
    {
        // Once cleared, acquireContext refuses new reservations; the flag is never set back to
        // true.
        _mp4SplitContextStillUsable.set(false);
    }

    /**
     * Reserve the context during a fragment retrieval
     * @return the number of active reservations (sync)
     */
    public int reserveContext()
    {
        // Called with the manifest monitor held, so the check in acquireContext and this increment
        // happen together.
        return _reservationCounter.incrementAndGet();
    }

    public void setMP4SplitContextPtr(final long mp4SplitContextPtr)
    {
        _mp4SplitContextPtr = mp4SplitContextPtr;
    }

    public void setRedirectedTo(final URI uri)
    {
        _redirectedTo = uri;
        // Refreshes the cached string so getActualURLStr returns the new target.
        _actualURLStr = _redirectedTo.toString();
    }

    /**
     * Unreserve the context after a fragment retrieval
     * @return the number of reservations still active
     */
    public int unreserveContext()
    {
        // Must pair with exactly one reserveContext call; shutdownContext waits until this reaches
        // 0.
        return _reservationCounter.decrementAndGet();
    }

    public boolean useInMemoryCacheOnly()
    {
        return _useInMemoryCacheOnly;
    }
}
