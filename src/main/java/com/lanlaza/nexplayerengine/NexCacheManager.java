/*
 * Keeps per-URL cache records on disk, one directory per cache name under sCacheDirectory, holding
 * a ".info" metadata file and a ".data" content file. createNexCacheInfo builds a fresh record in
 * memory, storeNexCacheInfo writes its fields in a fixed order, and loadNexCacheInfo reads them
 * back in that same order. retrieveNexCacheInfo scans the root and loads every entry directory,
 * and clearNexCacheInfo removes both files and the directory. Each of these calls builds its path
 * from the shared static sCacheDirectory, so that field must be set before any of them runs.
 */
package com.lanlaza.nexplayerengine;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import lua.StringLookup;

public class NexCacheManager {
    private static final String TAG = null;

    static {
        StringLookup.register(NexCacheManager.class, 417);
    }

    /**
     * Mutable record for one cached URL; its five public fields are exactly what storeNexCacheInfo
     * serialises and loadNexCacheInfo restores.
     */
    public static class NexCacheInfo {
        public String mCacheName;
        public String mCachedDataFile;
        public URL mURL;
        public long mTotalSize;
        public long mReceivedSize;

        @Override
        public String toString() {
            return "NexCacheInfo{" +
                    "mCachedDataFile='" + mCachedDataFile + '\'' +
                    ", mCacheName='" + mCacheName + '\'' +
                    ", mURL=" + mURL +
                    ", mTotalSize=" + mTotalSize +
                    ", mReceivedSize=" + mReceivedSize +
                    '}';
        }

        /**
         * Two records are equal only when all five fields match, with null fields equal only to
         * null.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof NexCacheInfo))
                return false;

            NexCacheInfo that = (NexCacheInfo) o;

            if (mReceivedSize != that.mReceivedSize)
                return false;
            if (mTotalSize != that.mTotalSize)
                return false;
            if (mCacheName != null ? !mCacheName.equals(that.mCacheName) : that.mCacheName != null)
                return false;
            if (mCachedDataFile != null ? !mCachedDataFile.equals(that.mCachedDataFile) : that.mCachedDataFile != null)
                return false;
            if (mURL != null ? !mURL.equals(that.mURL) : that.mURL != null)
                return false;

            return true;
        }

        /**
         * Uses the same five fields as equals, so equal records always share a hash; each long is
         * folded to an int by XORing its high and low halves.
         */
        @Override
        public int hashCode() {
            int result = mCacheName != null ? mCacheName.hashCode() : 0;
            result = 31 * result + (mURL != null ? mURL.hashCode() : 0);
            result = 31 * result + (int) (mTotalSize ^ (mTotalSize >>> 32));
            result = 31 * result + (int) (mReceivedSize ^ (mReceivedSize >>> 32));
            result = 31 * result + (mCachedDataFile != null ? mCachedDataFile.hashCode() : 0);
            return result;
        }

        public File getCachedDataFile() throws URISyntaxException {
            return new File(mCachedDataFile);
        }

        /**
         * True only when the data file exists and a nonzero received size equals the total size,
         * so a fresh record (0/0) never counts as complete. The file's actual length is only
         * logged and never compared.
         */
        public boolean isFullyCached() {
            File dataFile = new File(mCachedDataFile);
            Log.d("NexCacheManager", StringLookup.lookup(1737) + mURL);
            Log.d("NexCacheManager", "Cache data file: "+ mCachedDataFile);
            if (!dataFile.exists()) {
                Log.d("NexCacheManager", "Data file "+dataFile.getAbsolutePath()+" does not exist");
                return false;
            }
            long dataLength = dataFile.length();
            Log.v("NexCacheManager", "Cached data file sizes: " + mReceivedSize +"/"+mTotalSize+"/"+dataLength);
            if (mReceivedSize!=0 && mReceivedSize == mTotalSize) {
                Log.d("NexCacheManager", "Received vs total size matches, suggesting a fully cached file");
                return true;
            }
            return false;
        }
    }

    /**
     * Removes one entry by its directory name; the info and data paths are rebuilt the same way
     * createNexCacheInfo builds them.
     */
    public static void clearNexCacheInfo(String directoryName) {
        Log.d("NexCacheManager", StringLookup.lookup(660) + directoryName);
        File oldInfoFile = createCacheFile(directoryName);
        // Stays null unless one of the two files existed, so a never-stored name leaves the
        // directory untouched.
        File cacheDirectory = null;
        if (oldInfoFile.exists()) {
            cacheDirectory = new File(oldInfoFile.getParent());
            if (!oldInfoFile.delete()) {
                // A failed delete is deferred until JVM exit rather than retried.
                oldInfoFile.deleteOnExit();
            }
        }
        Log.v("NexCacheManager", ".info file deleted for " + directoryName);

        File oldDataFile = new File(createCacheFile(directoryName).getAbsolutePath() + ".data");
        if (oldDataFile.exists()) {
            cacheDirectory = new File(oldDataFile.getParent());
            if (!oldDataFile.delete()) {
                oldDataFile.deleteOnExit();
            }
        }
        Log.v("NexCacheManager", ".data file deleted for " + directoryName);

        if (cacheDirectory != null && cacheDirectory.exists()) {
            // File.delete fails on a non-empty directory, so any leftover file here postpones
            // removal until exit; the log lines below print regardless of the outcome.
            if (!cacheDirectory.delete()) {
                cacheDirectory.deleteOnExit();
            }
        }
        Log.v("NexCacheManager", "Directory file deleted for " + directoryName);
    }

    /**
     * Builds root/name/name.info, adding a slash only if the root lacks one; e.g. root "/c" and
     * name "ab" give "/c/ab/ab.info". sCacheDirectory must already be non-null or endsWith throws.
     */
    private static File createCacheFile(String directoryName) {
        String cacheDir = sCacheDirectory;
        String infoFileName = cacheDir +
                (cacheDir.endsWith("/")?"":"/") +
                directoryName +
                "/" + directoryName +
                ".info";
        return new File(infoFileName);
    }

    public static NexCacheInfo createNexCacheInfo(String cacheName, URL url) {
        Log.d("NexCacheManager", "Creating NexCacheInfo: " + cacheName + "; URL: " + url.toString());
        NexCacheInfo info = new NexCacheInfo();
        info.mURL = url;
        info.mCacheName = cacheName;
        // The data path is the info path plus ".data", so "/c/ab/ab.info" gives
        // "/c/ab/ab.info.data".
        info.mCachedDataFile = createCacheFile(cacheName).getAbsolutePath()+".data";
        info.mReceivedSize = 0;
        info.mTotalSize = 0;
        return info;
    }
    /**
     * Only checks that the info file exists; it says nothing about whether the data is complete.
     */
    public static boolean isCached(String cacheName) {
        File cacheFile = createCacheFile(cacheName);
        return cacheFile.exists();
    }

    /**
     * Returns null when no info file exists or when reading fails; a failed read also deletes the
     * info file but leaves the data file alone.
     */
    public static NexCacheInfo loadNexCacheInfo(String cacheName) {
        Log.d("NexCacheManager", "Loading NexCacheInfo for directory: " + cacheName);
        File cacheFile = createCacheFile(cacheName);
        if (!cacheFile.exists()) {
            Log.w("NexCacheManager", "Cache file for directory " + cacheName + " does not exist!!!");
            return null;
        }
        DataInputStream inputStream = null;
        try {
            NexCacheInfo result = new NexCacheInfo();
            inputStream = new DataInputStream(new BufferedInputStream(new FileInputStream(cacheFile)));
            // Fields are read in exactly the order storeNexCacheInfo writes them; changing either
            // side alone breaks every existing file.
            result.mCacheName = inputStream.readUTF();
            result.mCachedDataFile = inputStream.readUTF();
            result.mURL = new URL(inputStream.readUTF());
            result.mTotalSize = inputStream.readLong();
            result.mReceivedSize = inputStream.readLong();
            inputStream.close();

            Log.v("NexCacheManager", "NexCacheInfo " +
                    cacheName + "loaded!!!");
            return result;
        } catch (Exception e) {
            Log.e("NexCacheManager", "Error loading HttpCacheEntry " +
                    cacheName +
                    " from cache, will remove cached item");
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (!cacheFile.delete()) {
                cacheFile.deleteOnExit();
            }
            return null;
        }
    }

    /**
     * The name depends only on the URL's string bytes and becomes a directory name, so the same
     * URL string maps to the same entry.
     */
    public static String makeCacheName(URL inUrl) {
        return NexUtils.sha1(inUrl.toString().getBytes());
    }

    /**
     * Returns an empty list when the root does not exist, and null if any exception escapes the
     * scan.
     */
    public static List<NexCacheInfo> retrieveNexCacheInfo() {
        try {
            List<NexCacheInfo> foundItems = new ArrayList<NexCacheInfo>();
            Log.d("NexCacheManager", "retrieveNexCacheInfo with cache root (sCacheDirectory)= " + sCacheDirectory);
            File cacheDir = new File(sCacheDirectory);
            if (!cacheDir.exists()) {
                return foundItems;
            }
            // A root that is a plain file is only logged; the scan still goes ahead.
            if (!cacheDir.isDirectory()) {
                Log.e("NexCacheManager", "Cache root directory is actually a file! (" + sCacheDirectory + ")");
            }
            File[] cacheContents = cacheDir.listFiles();
            for (File cacheItem : cacheContents) {
                // Plain files at the root level are skipped; each directory name is treated as a
                // cache name and looked up through createCacheFile.
                if (cacheItem.isDirectory()) {// We have a cached entry
                    Log.d("NexCacheManager", "Found cached directory: " + cacheItem.getName());
                    // As a side effect, a corrupt entry has its info file deleted and is left out
                    // of the result.
                    NexCacheInfo item = loadNexCacheInfo(cacheItem.getName());
                    if (item != null) {
                        Log.d("NexCacheManager", "Adding Cached content "+cacheItem.getName()+" to cache!");
                        foundItems.add(item);
                    } else {
                        Log.d("NexCacheManager", "Cached directory "+cacheItem.getName()+" discarded!");
                    }
                }
            }
            Log.d("NexCacheManager", "Found total cached content = " + foundItems.size());
            return foundItems;
        } catch (Exception e) {
            Log.e("NexCacheManager", e.getMessage(), e);
            return null;
        }
    }

    /**
     * The path comes from the cacheName argument, not from entry.mCacheName, though the latter is
     * what gets written; entry.mURL must be non-null for the write to succeed.
     */
    public static void storeNexCacheInfo(String cacheName, NexCacheInfo entry) {
        Log.d("NexCacheManager", "Store NexCacheInfo in cache: " + entry.mCacheName);
        Log.v("NexCacheManager","Entry: "+entry);
        DataOutputStream outputStream = null;
        File cacheFile = createCacheFile(cacheName);

        try {
            // Creates the entry directory if needed; createNewFile simply returns false when the
            // file already exists.
            cacheFile.getParentFile().mkdirs();
            cacheFile.createNewFile();
        } catch (IOException e) {
            Log.e("NexCacheManager", "Error while creating cache file " + cacheName);
            return;
        }

        try {
            // FileOutputStream truncates any earlier record, so a rewrite replaces it completely.
            outputStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(cacheFile)));
            outputStream.writeUTF(entry.mCacheName);
            outputStream.writeUTF(entry.mCachedDataFile);
            outputStream.writeUTF(entry.mURL.toString());
            outputStream.writeLong(entry.mTotalSize);
            outputStream.writeLong(entry.mReceivedSize);
            outputStream.flush();
            outputStream.close();

            Log.v("NexCacheManager", "NexCacheInfo cached : " + cacheName);
        } catch (Exception e) {
            Log.e("NexCacheManager", "Error while writing out NexCacheInfo (clearing item): " + e.getMessage(), e);
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            // Delete it. If the cache load hits against this next time, it will delete it anyway
            if (!cacheFile.delete()) {
                cacheFile.deleteOnExit();
            }
        }

    }


    /**
     * Root of all entries; it starts null and must be assigned before any method that builds a
     * path.
     */
    public static String sCacheDirectory = null;
}
