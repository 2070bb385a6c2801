package com.lannebex.drmagent;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import lua.StringLookup;

/**
 * Describes one cache entry. Track lists are stored as given, not copied, so changes to them show
 * through the getters.
 */
public class DRMCacheInfo {

    private URI mURI;
    private String mCacheName;
    private DRMCacheState mDRMCacheState;
    private long mDurationCached;
    private long mDuration;
    private long mLastWrite;
    private long mLastRead;

    private List<DRMContent.AudioTrack> mCachedAudioTracks;
    private List<DRMContent.SubtitleTrack> mCachedSubtitleTracks;
    private DRMContent.VideoQualityLevel mCachedVideoQualityLevel;
    private Long mCachedDataSize;

    private CalculateCachedSizeCallback mCalculateCachedSizeCallback;

    /**
     * This holds the information of the cache of a given content.
     * @param uri Identifier of the content.
     * @param cacheName The name of the cache, passed to the callback when calculating the cached size.
     * @param cacheState Current state of the cache.
     * @param cachedVideoQualityLevel Video quality that is cached.
     * @param cachedAudioTracks List of audios that are cached.
     * @param cachedSubtitleTracks List of subtitles that are cached.
     * @param duration Duration of content.
     * @param durationCached Duration cached.
     * @param lastRead Time of last read of the cache.
     * @param lastWrite Time of last write to cache.
     * @param calculateCachedSizeCallback Callback that will be called when getCachedDataSize() method is invoked and a new calculation of the cached size is made.
     */
    public DRMCacheInfo(URI uri, String cacheName, DRMCacheState cacheState, DRMContent.VideoQualityLevel cachedVideoQualityLevel, List<DRMContent.AudioTrack> cachedAudioTracks, List<DRMContent.SubtitleTrack> cachedSubtitleTracks, long duration, long durationCached, long lastRead, long lastWrite, CalculateCachedSizeCallback calculateCachedSizeCallback){
        // No argument is checked here. A null callback fails only when getCachedDataSize has to
        // calculate.
        mCacheName = cacheName;
        mDRMCacheState = cacheState;
        mDurationCached = durationCached;
        mLastRead = lastRead;
        mLastWrite = lastWrite;
        mURI = uri;
        mCachedVideoQualityLevel = cachedVideoQualityLevel;
        mCachedAudioTracks = cachedAudioTracks;
        mCachedSubtitleTracks = cachedSubtitleTracks;
        mDuration = duration;
        mCalculateCachedSizeCallback = calculateCachedSizeCallback;
    }

    /**
     * List of audio tracks that are cached.
     * @return The list given in constructor.
     */
    public List<DRMContent.AudioTrack> getCachedAudioTracks() {
        return mCachedAudioTracks;
    }

    /**
     * This will calculate the cached size in bytes of the cache.
     * @param lazyCheck Get cached value from a previous calulation or force new calculation.
     * @return The size of the cached contents in bytes
     */
    public long getCachedDataSize(boolean lazyCheck) {
        long result;
        // With lazyCheck true, the first call still calculates because no value is stored yet, and
        // later calls reuse that value. With lazyCheck false, it always recalculates and
        // overwrites the stored value.
        if (lazyCheck && mCachedDataSize != null) {
            result = mCachedDataSize;
        } else {
            // The stored result is also read by equals, hashCode and toString.
            result = mCachedDataSize = mCalculateCachedSizeCallback.calculate(mCacheName);
        }
        return result;
    }

    /**
     * List of subtitle tracks that are cached.
     * @return The list given in constructor.
     */
    public List<DRMContent.SubtitleTrack> getCachedSubtitleTracks() {
        return mCachedSubtitleTracks;
    }

    /**
     * Video quality that is cached.
     * @return The object given in constructor.
     */
    public DRMContent.VideoQualityLevel getCachedVideoQualityLevel() {
        return mCachedVideoQualityLevel;
    }

    /**
     * @return The state of the cache represented by DRMCacheInfo object.
     */
    public DRMCacheState getDRMCacheState() {
        return mDRMCacheState;
    }

    /**
     * Will return a DownloadAndPlayRequest object prefilled compatible with the cached content.
     * NOTE: Each call to this method will create a new object with its values that can be altered without any impact in subsequent calls.
     * @return A new DownloadAndPlayRequest objects.
     */
    public DRMContent.DownloadAndPlayRequest getDownloadAndPlayRequest() {
        DRMContent.DownloadAndPlayRequest result = new DRMContent.DownloadAndPlayRequest();
        // The track lists are copied so the caller can edit the request without changing this
        // object; null track lists throw NullPointerException here. The video quality level object
        // is shared, not copied.
        result.mAudioTracks = new ArrayList<>(mCachedAudioTracks);
        result.mSubtitleTracks = new ArrayList<>(mCachedSubtitleTracks);
        result.mVideoQualityLevel = mCachedVideoQualityLevel;
        return result;
    }

    /**
     * Total duration of the content.
     * @return The value given in constructor.
     */
    public long getDuration() {
        return mDuration;
    }

    /**
     * Duration of cached data.
     * @return The value given in constructor.
     */
    public long getDurationCached() {
        return mDurationCached;
    }

    /**
     * Time of last read operation from cache.
     * @return The value given in constructor.
     */
    public long getLastRead() {
        return mLastRead;
    }

    /**
     * Time of last write operation to cache.
     * @return The value given in constructor.
     */
    public long getLastWrite() {
        return mLastWrite;
    }

    /**
     * Identifier of content.
     * @return The object given in constructor.
     */
    public URI getURI() {
        return mURI;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof DRMCacheInfo))
            return false;

        DRMCacheInfo that = (DRMCacheInfo) o;

        // Includes the size stored by getCachedDataSize, so equality and hash can change after
        // that call. The cache name and the callback are not compared.
        if (mCachedDataSize != null ? !mCachedDataSize.equals(that.mCachedDataSize) : that.mCachedDataSize != null)
            return false;
        if (mDuration != that.mDuration)
            return false;
        if (mDurationCached != that.mDurationCached)
            return false;
        if (mLastRead != that.mLastRead)
            return false;
        if (mLastWrite != that.mLastWrite)
            return false;
        if (mCachedAudioTracks != null ? !mCachedAudioTracks.equals(that.mCachedAudioTracks) : that.mCachedAudioTracks != null)
            return false;
        if (mCachedSubtitleTracks != null ? !mCachedSubtitleTracks.equals(that.mCachedSubtitleTracks) : that.mCachedSubtitleTracks != null)
            return false;
        if (mCachedVideoQualityLevel != null ? !mCachedVideoQualityLevel.equals(that.mCachedVideoQualityLevel) : that.mCachedVideoQualityLevel != null)
            return false;
        if (mDRMCacheState != that.mDRMCacheState)
            return false;
        return mURI != null ? mURI.equals(that.mURI) : that.mURI == null;
    }

    @Override
    public int hashCode() {
        int result = mURI != null ? mURI.hashCode() : 0;
        result = 31 * result + (mDRMCacheState != null ? mDRMCacheState.hashCode() : 0);
        // Folds a long into an int by XORing its high and low 32 bits. For example, 0x1_0000_0002
        // gives 1 ^ 2 = 3.
        result = 31 * result + (int) (mDurationCached ^ (mDurationCached >>> 32));
        result = 31 * result + (int) (mDuration ^ (mDuration >>> 32));
        result = 31 * result + (mCachedDataSize != null ? (int) (mCachedDataSize ^ (mCachedDataSize >>> 32)) : 0);
        result = 31 * result + (int) (mLastWrite ^ (mLastWrite >>> 32));
        result = 31 * result + (int) (mLastRead ^ (mLastRead >>> 32));
        result = 31 * result + (mCachedVideoQualityLevel != null ? mCachedVideoQualityLevel.hashCode() : 0);
        result = 31 * result + (mCachedAudioTracks != null ? mCachedAudioTracks.hashCode() : 0);
        result = 31 * result + (mCachedSubtitleTracks != null ? mCachedSubtitleTracks.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return StringLookup.get(920) + mURI +
                ", mDRMCacheState=" + mDRMCacheState +
                ", mDurationCached=" + mDurationCached +
                ", mDuration=" + mDuration +
                ", mCachedDataSize=" + mCachedDataSize +
                ", mLastWrite=" + mLastWrite +
                ", mLastRead=" + mLastRead +
                ", mCachedVideoQualityLevel=" + mCachedVideoQualityLevel +
                ", mCachedAudioTracks=" + mCachedAudioTracks +
                ", mCachedSubtitleTracks=" + mCachedSubtitleTracks +
                '}';
    }

    /**
     * Receives the name given to the constructor; its return value is stored as the cached size in
     * bytes.
     */
    public interface CalculateCachedSizeCallback{
        long calculate(String cacheName);
    }
}
