// Stand-in for Volley's DiskBasedCache (the app uses a modified Volley that no registry serves).
package com.android.volley.toolbox;

import com.android.volley.Cache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps each entry in a file of its own. When the files outgrow the limit, entries are dropped
 * by prune priority (LOW first), least recently used first within a priority.
 */
public class DiskBasedCache implements Cache {
    /**
     * Fixed at 20 MB in this stub, while Volley's DiskBasedCache(File) defaults to 5 MB and has a
     * constructor that sets the limit.
     */
    private static final long MAX_BYTES = 20 * 1024 * 1024;

    private final File root;
    /** Key to file size and priority, in least recently used order. */
    private final LinkedHashMap<String, Object[]> index = new LinkedHashMap<>(16, 0.75f, true);
    private long totalBytes;
    private boolean initialized;

    public DiskBasedCache(File root) {
        this.root = root;
    }

    /**
     * Loads lazily on first use here, while in Volley the cache dispatcher calls initialize() once
     * before it serves requests.
     */
    private synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        File[] files = root.listFiles();
        if (files == null) {
            root.mkdirs();
            return;
        }
        for (File file : files) {
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
                String key = in.readUTF();
                in.readUTF();
                in.readLong();
                in.readLong();
                in.readLong();
                index(key, file.length(), PrunePriority.valueOf(in.readUTF()));
            } catch (IOException | IllegalArgumentException e) {
                file.delete();
            }
        }
    }

    private File fileFor(String key) {
        return new File(root, Integer.toHexString(key.hashCode()) + Integer.toHexString(key.substring(key.length() / 2).hashCode()));
    }

    private void index(String key, long size, PrunePriority priority) {
        Object[] old = index.put(key, new Object[] {size, priority});
        if (old != null) {
            totalBytes -= (Long) old[0];
        }
        totalBytes += size;
    }

    @Override
    public synchronized Entry get(String key) {
        initialize();
        if (key == null || !index.containsKey(key)) {
            return null;
        }
        File file = fileFor(key);
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            // A file holding another key gives null but stays indexed in this stub, while Volley's
            // DiskBasedCache removes that entry.
            if (!key.equals(in.readUTF())) {
                return null;
            }
            Entry entry = new Entry();
            String etag = in.readUTF();
            entry.etag = etag.isEmpty() ? null : etag;
            entry.serverDate = in.readLong();
            entry.ttl = in.readLong();
            entry.softTtl = in.readLong();
            entry.prunePriority = PrunePriority.valueOf(in.readUTF());
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (int count = in.readInt(); count > 0; count--) {
                headers.put(in.readUTF(), in.readUTF());
            }
            entry.responseHeaders = headers;
            entry.data = new byte[in.readInt()];
            in.readFully(entry.data);
            return entry;
        } catch (IOException | IllegalArgumentException e) {
            remove(key);
            return null;
        }
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        initialize();
        File file = fileFor(key);
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            out.writeUTF(key);
            out.writeUTF(entry.etag == null ? "" : entry.etag);
            out.writeLong(entry.serverDate);
            out.writeLong(entry.ttl);
            out.writeLong(entry.softTtl);
            out.writeUTF(entry.prunePriority.name());
            out.writeInt(entry.responseHeaders.size());
            for (Map.Entry<String, String> header : entry.responseHeaders.entrySet()) {
                out.writeUTF(header.getKey());
                out.writeUTF(header.getValue());
            }
            out.writeInt(entry.data.length);
            out.write(entry.data);
        } catch (IOException e) {
            file.delete();
            return;
        }
        index(key, file.length(), entry.prunePriority);
        prune();
    }

    /**
     * Stops as soon as the total is at the limit and runs only after writing, while Volley prunes
     * before writing, down to nine tenths of the limit.
     */
    private void prune() {
        for (PrunePriority priority : PrunePriority.values()) {
            for (String key : new ArrayList<>(index.keySet())) {
                if (totalBytes <= MAX_BYTES) {
                    return;
                }
                if (index.get(key)[1] == priority) {
                    remove(key);
                }
            }
        }
    }

    @Override
    public synchronized boolean contains(String key) {
        initialize();
        return index.containsKey(key);
    }

    @Override
    public synchronized void remove(String key) {
        initialize();
        Object[] old = index.remove(key);
        if (old != null) {
            totalBytes -= (Long) old[0];
            fileFor(key).delete();
        }
    }

    @Override
    public synchronized void clear() {
        initialize();
        for (Iterator<String> keys = index.keySet().iterator(); keys.hasNext(); ) {
            fileFor(keys.next()).delete();
            keys.remove();
        }
        totalBytes = 0;
    }
}
