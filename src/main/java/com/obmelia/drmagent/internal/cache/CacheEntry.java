/*
 * Holds one cached HTTP response and converts it to and from the cache file format. CacheManager
 * creates it through the package constructor, may replace the body through setBody, and stores it
 * with writeContent; readContent restores the same fields in the same order. statusCode is not
 * stored on its own: it is set equal to responseCode both when the entry is built and when it is
 * read back.
 */
package com.obmelia.drmagent.internal.cache;

import com.lannebex.android.xoplayer.upstream.DataSpec;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One cached HTTP response: method, status, headers and body.
 */
public final class CacheEntry extends CacheItem {

    public String method = "";

    public int responseCode;

    /**
     * Always equal to responseCode; serviceFromCache-style checks read this field, while only
     * responseCode is written to the file.
     */
    public int statusCode;

    public String headers;

    private byte[] body = new byte[0];

    protected CacheEntry(int version) {
        super(CacheItemType.CACHED_MEDIA_CONTENT, version);
    }

    CacheEntry(String key, String method, int responseCode, String headers, byte[] body) {
        this(10);
        this.cacheName = key;
        this.allowOverwrite = true;
        // DataOutputStream.writeUTF cannot write null, so a missing method is stored as an empty
        // string.
        this.method = method == null ? "" : method;
        this.responseCode = responseCode;
        this.statusCode = responseCode;
        this.headers = headers;
        this.body = body == null ? new byte[0] : body;
    }

    public int getLength() {
        return this.body.length;
    }

    public byte[] getBody() {
        return this.body;
    }

    public byte[] getData() {
        return this.body;
    }

    void setBody(byte[] body) {
        this.body = body;
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(this.body);
    }

    public InputStream openInputStream() {
        return getInputStream();
    }

    @Override
    protected int getEstimatedSize() {
        // A fixed 1024 is added to the body length, so a 4000-byte body is estimated at 5024.
        return this.body.length + 1024;
    }

    @Override
    protected void readContent(DataInputStream in, DataSpec dataSpec) throws IOException {
        this.method = in.readUTF();
        this.responseCode = in.readInt();
        this.statusCode = this.responseCode;
        // A boolean flag comes before the headers so that null headers survive a write and read.
        this.headers = in.readBoolean() ? in.readUTF() : null;
        // The body is length-prefixed; a file that ends early makes readFully throw EOFException.
        this.body = new byte[in.readInt()];
        in.readFully(this.body);
    }

    @Override
    protected void writeContent(DataOutputStream out) throws IOException {
        out.writeUTF(this.method);
        out.writeInt(this.responseCode);
        out.writeBoolean(this.headers != null);
        if (this.headers != null) {
            out.writeUTF(this.headers);
        }
        out.writeInt(this.body.length);
        out.write(this.body);
    }

    @Override
    public boolean isEvictable() {
        // An entry can be evicted exactly when overwriting is allowed; CacheManager.store(key,
        // true) clears that flag.
        return this.allowOverwrite;
    }
}
