package com.obmelia.drmagent.internal.manifest;

import com.obmelia.drmagent.internal.cache.CacheManager;
import com.obmelia.drmagent.internal.download.BaseHandler;
import com.obmelia.drmagent.internal.http.MediaDownloader;
import com.obmelia.drmagent.internal.hls.EncryptionKey;
import com.obmelia.drmagent.internal.hls.HlsPlaylist2;

import java.net.URL;
import java.util.Arrays;

import lua.StringLookup;

/**
 * One playlist segment. Ordering compares URL strings, so segments sort by URL text, not by
 * segment number or start time.
 */
public final class MediaSegment extends MediaRequest implements Comparable {
    // The duration of the segment.
    private float totalDuration = -1.0f;

    // The segment number.
    private int segmentNumber;

    // The byte-range length.
    private long byteRangeLength;

    // The byte-range start.
    private long byteRangeStart;

    // The tag associated with the segment.
    private String tag;

    // The start time for the segment.
    private float startsAt = -1.0f;

    private HlsPlaylist2 playlist;

    // Holds the location (specified in the playlist) for the segment
    private String location;

    private byte[] data;

    private EncryptionKey drmInfo;

    private int bitRate;

    private String urlString;

    public MediaSegment(URL url) {
        super(url);
    }

    /**
     * Cache key built from the top-level playlist URL and this segment's URL plus a fixed suffix.
     * It requires the playlist and url to be set. Segments under child playlists of the same root
     * share one key space.
     */
    private static String findRootUrl(MediaSegment segment) {
        URL playlistUrl = findRootPlaylistUrl(segment.playlist);
        return BaseHandler.buildKey(playlistUrl, segment.url.toString() + StringLookup.lookup(1351));
    }

    private static URL findRootPlaylistUrl(HlsPlaylist2 playlist) {
        // The root is the first playlist whose getParent returns null.
        while (true) {
            HlsPlaylist2 parent = playlist.getParent();
            if (parent == null) {
                return playlist.url;
            }
            playlist = parent;
        }
    }

    public final float getStartsAt() {
        return startsAt;
    }

    public final int getSegmentNumber() {
        return segmentNumber;
    }

    public final void setByteRangeLength(long byteRangeLength) {
        this.byteRangeLength = byteRangeLength;
    }

    public final EncryptionKey getDrmInfo() {
        return drmInfo;
    }

    public final void setDrmInfo(EncryptionKey keyInfo) {
        this.drmInfo = keyInfo;
    }

    public final void setPlaylist(HlsPlaylist2 playlist) {
        this.playlist = playlist;
    }

    public final void setLocation(String location) {
        this.location = location;
    }

    public final String getLocation() {
        return this.location;
    }

    public final void setStartsAt(float startsAt) {
        this.startsAt = startsAt;
    }

    public final void setSegmentNumber(int segmentNumber) {
        this.segmentNumber = segmentNumber;
    }

    /**
     * Determine if the segment data starts with the 4 bytes 'P', 'R', 'E', 0x07
     *
     * @return true if the 4 magic bytes are found
     * @throws Exception if the segment data could not be loaded
     */
    public final boolean hasHeaderMagic() throws Exception {
        // Loads on first use. The check reads data[0] to data[3], so the data must hold at least
        // four bytes.
        if (data == null) {
            loadData();
        }

        return (data[0] == 0x50) && (data[1] == 0x52) && (data[2] == 0x45) && (data[3] == 0x07);
    }

    /**
     * Loads media segment data from local cache, if available. Otherwise download from network.
     *
     * @return the (possibly truncated) segment media data
     * @throws Exception if the segment data could not be loaded
     */
    public final byte[] loadData() throws Exception {
        // The full data is kept after the first load and only the returned copy is truncated.
        // Later calls therefore skip the cache and the network.
        if (data != null) {
            return truncateBody(data);
        }

        String cachePrefix = findRootUrl(this);
        // The local cache is consulted before any network download, using the same key saveToCache
        // stores under.
        if (CacheManager.exists(cachePrefix)) {
            data = CacheManager.getEntry(cachePrefix).getData();
        } else {
            MediaDownloader.DownloadRequest request = new MediaDownloader.DownloadRequest(
                    cachePrefix,
                    MediaDownloader.HttpMethod.GET,
                    url,
                    20000,
                    cacheEnabled
            );
            data = MediaDownloader.download(request, listener).body;
        }

        return truncateBody(data);
    }
    public final float getTotalDuration() {
        return this.totalDuration;
    }

    public final long getByteRangeLength() {
        return this.byteRangeLength;
    }

    public final long getByteRangeStart() {
        return this.byteRangeStart;
    }

    /**
     * @return the tag.
     */
    public final String getTag() {
        return this.tag;
    }

    /**
     * @return the URL of the segment.
     */
    public final URL getSourceUrl() {
        return this.url;
    }

    public final void setTotalDuration(final float duration) {
        this.totalDuration = duration;
    }

    public final void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    /**
     * @param byteRangeStart
     *            the byteRangeStart to set, default is 0
     */
    public final void setByteRangeStart(long byteRangeStart) {
        this.byteRangeStart = byteRangeStart;
    }

    /**
     * @param tag
     *            the tag to set
     */
    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final boolean saveToCache() {
        String cachePrefix = findRootUrl(this);
        // Uses the same key as loadData, so a later load finds the data in the cache. This always
        // returns true.
        CacheManager.store(cachePrefix, true);
        return true;
    }

    /**
     * Check if Media Segment has a Byte Range
     */
    public final boolean hasByteRange() {
        // A length of 0 means no byte range, whatever byteRangeStart holds.
        return (this.byteRangeLength != 0);
    }

    public final boolean isEncrypted() {
        // A key whose method is not supported counts as unencrypted.
        return (drmInfo != null) && drmInfo.isSupportedMethod();
    }

    @Override
    public final String toString() {
        // Prints the whole data array, which can be large. It prints "null" before the data is
        // loaded.
        return "MediaSegment{" +
                "_byteRangeLen=" + byteRangeLength +
                ", mMediaSegmentNumber=" + segmentNumber +
                ", mMediaSegmentTag='" + tag + '\'' +
                ", mMediaSegmentLocation='" + location + '\'' +
                ", mTotalDuration=" + totalDuration +
                ", mStartsAt=" + startsAt +
                ", mMediaSegmentData=" + Arrays.toString(data) +
                ", mBitRate=" + bitRate +
                ", _mediaSegmentURLStr='" + urlString + '\'' +
                ", _byteRangeStart=" + byteRangeStart + '}'
                + " " + super.toString();
    }

    @Override
    public final int compareTo(Object o) {
        // Throws ClassCastException for anything that is not a MediaSegment.
        MediaSegment anotherSegment = (MediaSegment) o;
        return this.url.toString().compareTo(anotherSegment.url.toString());
    }
}
