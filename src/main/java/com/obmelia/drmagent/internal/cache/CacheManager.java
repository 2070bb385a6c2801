/*
 * Stores each cache item as one file in cacheDirectory, named by the 40-digit hex SHA-1 of its
 * UTF-8 key, and writes it through a ".tmp" file that is then renamed into place. Keys are built
 * by joining parts with '|', and several public methods are plain aliases of buildKey, cacheKey,
 * exists, unlock and clearEntry. An in-memory lock set marks keys whose entry is being filled:
 * tryLock claims a key, unlock releases it and isEntryReady tests it. Download manifests
 * (ContentSource) list chunks whose keys point at CacheEntry files, and check, checkIntegrity,
 * deleteCache and getCacheInfo walk them track by track, clip by clip, chunk by chunk.
 * cacheDirectory must be set before files are read or written, or fileFor throws INVALID_STATE.
 */
package com.obmelia.drmagent.internal.cache;

import com.lannebex.android.xoplayer.upstream.DataSpec;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMCacheInfo;
import com.lannebex.drmagent.DRMCacheState;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMError;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The agent's content cache: each item (a response, a download manifest) is one file under
 * cacheDirectory, named by the digest of its key. Keys are locked while an entry is filled.
 */
public final class CacheManager {

    /**
     * Null until set; exists, clearEntry and clearCache treat null as an empty cache, while every
     * other file operation throws through fileFor.
     */
    public static volatile String cacheDirectory;

    /**
     * Gates only saveEntry and isCacheHit; save, writeResponse, load and the manifest methods
     * ignore it.
     */
    public static volatile boolean cacheEnabled = true;

    public static volatile boolean cacheDebugEnabled;

    /**
     * Held in memory only and guarded by synchronizing on the set itself.
     */
    private static final Set<String> locks = new HashSet<>();

    private CacheManager() {
    }

    /** What check looks at: deep reads every entry, strict also wants its status to be 200 or 206. */
    public static final class CheckOptions {
        public boolean deep;
        public boolean strict;
    }

    /** What check found over the clips it was given. */
    public static final class CheckSummary {
        public int clips;
        public int done;
        public int missing;
    }

    public static boolean getCacheDebugEnabled() {
        return cacheDebugEnabled;
    }

    // --- keys

    public static String buildKey(String base, String name, String extra) {
        // Null parts are skipped, so buildKey("u", "manifest", null) gives "u|manifest" and
        // buildKey("u", null, "h") gives "u|h".
        StringBuilder key = new StringBuilder(base);
        if (name != null) {
            key.append('|').append(name);
        }
        if (extra != null) {
            key.append('|').append(extra);
        }
        return key.toString();
    }

    public static String buildCacheKey(String base, String name, String extra) {
        return buildKey(base, name, extra);
    }

    public static String generateKey(String base, String name, String extra) {
        return buildKey(base, name, extra);
    }

    public static String requestEntry(String base, String name, String extra) {
        return buildKey(base, name, extra);
    }

    /** The key of a content's download manifest. */
    public static String cacheKey(String url) {
        // For example, the URL "u" gives the manifest key "u|manifest".
        return buildKey(url, "manifest", null);
    }

    public static String toKey(String url) {
        return cacheKey(url);
    }

    public static String getCacheId(String url) {
        return cacheKey(url);
    }

    // --- locks

    public static boolean tryLock(String key) {
        synchronized (locks) {
            // Set.add returns false for a key that is already present, so only one caller at a
            // time holds a key; unlock does not check who holds it.
            return locks.add(key);
        }
    }

    public static void unlock(String key) {
        synchronized (locks) {
            locks.remove(key);
        }
    }

    /** An entry is ready to be read once nobody fills it. */
    public static boolean isEntryReady(String key) {
        synchronized (locks) {
            // Also true for a key that was never locked.
            return !locks.contains(key);
        }
    }

    public static void releaseEntry(String key) {
        unlock(key);
    }

    // --- files

    private static File fileFor(String key) {
        if (cacheDirectory == null) {
            throw new DRMAgentException("No cache directory set", DRMError.INVALID_STATE);
        }
        try {
            // BigInteger drops leading zero bytes, so "%040x" pads the hex back to 40 digits and
            // every file name has the same length.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(key.getBytes(StandardCharsets.UTF_8));
            return new File(cacheDirectory, String.format("%040x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean exists(String key) {
        // Returns false instead of throwing when no directory is set.
        return cacheDirectory != null && fileFor(key).isFile();
    }

    public static boolean containsEntry(String key) {
        return exists(key);
    }

    public static boolean isCacheHit(String key) {
        return cacheEnabled && exists(key);
    }

    private static CacheItem load(String key, DataSpec dataSpec) {
        File file = fileFor(key);
        // A missing file is reported as null, not as an error.
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            CacheItem item = CacheItem.load(in, dataSpec);
            // The read time is only set on the loaded object; it reaches the file only if the item
            // is saved again.
            item.setLastRead(System.currentTimeMillis());
            return item;
        } catch (IOException e) {
            // Any read failure, including the truncation reported by the cache input stream,
            // becomes CACHE_CONSISTENCY_ERROR.
            throw new DRMAgentException("Error while reading cache item: " + e.getMessage(), DRMError.CACHE_CONSISTENCY_ERROR, e);
        }
    }

    static void save(CacheItem item) {
        File file = fileFor(item.cacheName);
        File dir = file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new DRMAgentException("Can not create cache directory " + dir, DRMError.IO_ERROR);
        }
        // The write time is set before writing so the stored copy carries it.
        item.setLastWrite(System.currentTimeMillis());
        // The item is written to a temporary file first, so the target name is only used once the
        // whole item has been written.
        File tmp = new File(dir, file.getName() + ".tmp");
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)))) {
            item.writeItem(out);
        } catch (IOException e) {
            // On a failed write the temporary file is removed and any earlier file under the key
            // is left as it was.
            tmp.delete();
            throw new DRMAgentException("Error while writing cache item: " + e.getMessage(), DRMError.IO_ERROR, e);
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new DRMAgentException("Can not store cache item " + item.cacheName, DRMError.IO_ERROR);
        }
    }

    // --- entries

    public static CacheEntry createEntry(String key, String method, int responseCode, String headers, int length, byte[] body) {
        byte[] data = body == null ? new byte[0] : body;
        // A non-negative length cuts the body: a 10-byte body with length 4 keeps its first 4
        // bytes; a negative length, or a body shorter than length, is kept whole.
        if (length >= 0 && data.length > length) {
            data = java.util.Arrays.copyOf(data, length);
        }
        return new CacheEntry(key, method, responseCode, headers, data);
    }

    public static CacheEntry createResponse(String key, String method, int responseCode, String headers, int length, byte[] body) {
        return createEntry(key, method, responseCode, headers, length, body);
    }

    public static void saveEntry(CacheEntry entry) {
        // With the cache disabled the entry is silently not stored.
        if (cacheEnabled) {
            save(entry);
        }
    }

    /** Reads length bytes of the response body from in and stores the entry. */
    public static void writeResponse(CacheEntry entry, InputStream in, int length) throws IOException {
        // The capacity hint cannot be negative, so an unknown length (negative) starts from zero.
        ByteArrayOutputStream body = new ByteArrayOutputStream(Math.max(length, 0));
        byte[] buffer = new byte[8192];
        int n;
        // With a negative length the stream is read to its end; otherwise reading stops once at
        // least length bytes have been collected.
        while ((length < 0 || body.size() < length) && (n = in.read(buffer)) != -1) {
            body.write(buffer, 0, n);
        }
        // For example, length 500 and a stream ending after 300 bytes throws "Response ended after
        // 300 of 500 bytes" and nothing is stored.
        if (length >= 0 && body.size() < length) {
            throw new IOException("Response ended after " + body.size() + " of " + length + " bytes");
        }
        entry.setBody(body.toByteArray());
        // Stored even when cacheEnabled is false, unlike saveEntry.
        save(entry);
    }

    public static CacheEntry getEntry(String key) {
        return getEntry(key, null);
    }

    public static CacheEntry getEntry(String key, DataSpec dataSpec) {
        CacheItem item = load(key, dataSpec);
        // Null for a missing file and for a key whose file holds a manifest rather than a
        // response.
        return item instanceof CacheEntry ? (CacheEntry) item : null;
    }

    /** A chunk whose entry holds a complete response needs no download. */
    public static boolean serveFromCache(ContentSource.Request request) {
        // Only chunks carry a cache key, so any other request always has to be downloaded.
        if (!(request instanceof ContentSource.Chunk)) {
            return false;
        }
        CacheEntry entry = getEntry(((ContentSource.Chunk) request).cacheKey);
        // Only a stored status of 200 or 206 counts as a usable response.
        return entry != null && (entry.statusCode == 200 || entry.statusCode == 206);
    }

    /** keep marks the entry as one that must not be overwritten or evicted. */
    public static void store(String key, boolean keep) {
        CacheItem item = load(key, null);
        if (item != null) {
            // keep=true clears allowOverwrite, which makes a CacheEntry report itself as not
            // evictable; the item is then rewritten with new read and write times.
            item.allowOverwrite = !keep;
            save(item);
        }
    }

    public static void updateEntry(String key, boolean touch) {
        CacheItem item = load(key, null);
        // Without touch the item is only read, which still throws if its file is corrupt; with
        // touch it is rewritten and its write time updated.
        if (item != null && touch) {
            save(item);
        }
    }

    public static void invalidateEntry(String key, boolean delete) {
        clearEntry(key, delete);
    }

    public static void clearEntry(String key, boolean delete) {
        // With delete false, or no directory set, nothing happens.
        if (cacheDirectory != null && delete) {
            fileFor(key).delete();
        }
    }

    public static void clearCache() {
        // Removes every file directly in the directory, manifests and leftover ".tmp" files
        // included; listFiles gives null when the directory does not exist.
        File[] files = cacheDirectory == null ? null : new File(cacheDirectory).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    // --- download manifests

    public static ContentSource createSource(String key, URL url) {
        return new ContentSource(key, url);
    }

    public static ContentSource get(String key) {
        CacheItem item = load(key, null);
        return item instanceof ContentSource ? (ContentSource) item : null;
    }

    public static void saveManifest(ContentSource source) {
        save(source);
    }

    public static boolean hasCache(String id) {
        return exists(id);
    }

    /** A clip is done when every chunk has its entry. */
    public static boolean check(ContentSource.Clip clip, CheckSummary summary) {
        boolean done = true;
        for (ContentSource.Chunk chunk : clip.chunks) {
            // The loop does not stop at the first missing chunk, and a clip with no chunks counts
            // as done.
            done &= exists(chunk.cacheKey);
        }
        // The flag changes only the loaded manifest; checkIntegrity writes it back only when asked
        // to save.
        clip.done = done;
        summary.clips++;
        if (done) {
            summary.done++;
        } else {
            summary.missing++;
        }
        return done;
    }

    /** Checks every clip of the content against the cache, saves what was found, and tells whether all is there. */
    public static boolean checkIntegrity(String id, boolean save) {
        ContentSource source = get(id);
        if (source == null) {
            // No manifest means the content counts as not fully cached.
            return false;
        }
        CheckSummary summary = new CheckSummary();
        for (ContentSource.Track track : source.getTracks()) {
            for (ContentSource.Clip clip : track.getClips()) {
                check(clip, summary);
            }
        }
        if (save) {
            saveManifest(source);
        }
        // True exactly when no checked clip lacked a chunk.
        return summary.missing == 0;
    }

    /** Removes the content's entries and, with manifest, its download manifest. */
    public static void deleteCache(String id, boolean manifest) {
        ContentSource source = get(id);
        if (source == null) {
            return;
        }
        for (ContentSource.Track track : source.getTracks()) {
            for (ContentSource.Clip clip : track.getClips()) {
                for (ContentSource.Chunk chunk : clip.chunks) {
                    clearEntry(chunk.cacheKey, true);
                }
                // Clips are reset so that a manifest kept on disk agrees with the now empty cache.
                clip.done = false;
            }
        }
        if (manifest) {
            clearEntry(id, true);
        } else {
            saveManifest(source);
        }
    }

    public static DRMCacheInfo getCacheInfo(String id) {
        final ContentSource source = get(id);
        if (source == null) {
            return null;
        }
        // COMPLETE needs every clip of every track done, while PARTIAL looks only at the default
        // track: done audio or subtitle clips alone still give NONE.
        DRMCacheState state = source.isComplete() ? DRMCacheState.COMPLETE
                : source.getCompletedCount() > 0 ? DRMCacheState.PARTIAL : DRMCacheState.NONE;
        ContentSource.VariantPlaylist variant = source.getDefaultTrack();
        // Seconds become milliseconds: a totalDuration of 12.5 gives 12500.
        long duration = variant == null ? 0 : (long) (variant.totalDuration * 1000);
        long durationCached = 0;
        if (variant != null) {
            for (ContentSource.Clip clip : variant.getClips()) {
                // Only done clips that are Segments count: done segments of 6.0 and 4.5 seconds
                // give 10500.
                durationCached += clip.done && clip instanceof ContentSource.Segment ? (long) (((ContentSource.Segment) clip).duration * 1000) : 0;
            }
        }
        return new DRMCacheInfo(URI.create(source.getUrl()), id, state, variant == null ? null : variant.videoQualityLevel,
                new ArrayList<DRMContent.AudioTrack>(source.getPrimaryTracks().keySet()),
                new ArrayList<DRMContent.SubtitleTrack>(source.getSecondaryTracks().keySet()),
                duration, durationCached, source.getLastRead(), source.getLastWrite(), new DRMCacheInfo.CalculateCachedSizeCallback() {
                    @Override
                    public long calculate(String cacheName) {
                        // The size is computed when the callback is called, from the chunk files
                        // then on disk; a missing file adds 0, and cacheName is not used.
                        long size = 0;
                        for (ContentSource.Track track : source.getTracks()) {
                            for (ContentSource.Clip clip : track.getClips()) {
                                for (ContentSource.Chunk chunk : clip.chunks) {
                                    size += fileFor(chunk.cacheKey).length();
                                }
                            }
                        }
                        return size;
                    }
                });
    }
}
