/*
 * Opens one HTTP connection per open call for a DataSpec's byte range, serves read calls from its
 * stream, and releases both on close. open sends a Range header and rejects any non-2xx reply.
 * When the server answers 200 with the whole body, open skips ahead itself, then works out how
 * many bytes remain; read counts that number down. Every listener, including the bandwidth meter
 * given at construction, hears onTransferStart after a successful open, onBytesTransferred for
 * each read and onTransferEnd on close. The connection, stream and spec are shared state for the
 * one open transfer, so calls must run open, then reads, then close.
 */
package com.obmelia.drmagent.internal.exoplayer.datasource;

import android.net.Uri;

import com.lannebex.android.xoplayer.upstream.DataSpec;
import com.lannebex.android.xoplayer.upstream.DefaultBandwidthMeter;
import com.lannebex.android.xoplayer.upstream.HttpDataSource;
import com.lannebex.android.xoplayer.upstream.TransferListener;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a DataSpec's range over HTTP, telling the bandwidth meter and the transfer listeners of
 * each transfer.
 */
public class BaseHttpDataSource implements HttpDataSource {

    private final String userAgent;
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    /**
     * Receives the start, progress and end events; the bandwidth meter, when one is given, is
     * first in the list.
     */
    private final List<TransferListener> listeners = new ArrayList<>();
    private HttpURLConnection connection;
    private InputStream inputStream;
    private DataSpec dataSpec;
    /**
     * Bytes still to deliver for the open transfer; -1 means the length is unknown, so read
     * neither limits its requests nor counts down.
     */
    private long bytesRemaining;

    public BaseHttpDataSource(String userAgent, DefaultBandwidthMeter bandwidthMeter, int connectTimeoutMillis, int readTimeoutMillis) {
        this.userAgent = userAgent;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        if (bandwidthMeter != null) {
            this.listeners.add(bandwidthMeter);
        }
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        this.listeners.add(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        this.dataSpec = dataSpec;
        try {
            this.connection = (HttpURLConnection) new URL(dataSpec.uri.toString()).openConnection();
            this.connection.setConnectTimeout(this.connectTimeoutMillis);
            this.connection.setReadTimeout(this.readTimeoutMillis);
            if (this.userAgent != null) {
                this.connection.setRequestProperty("User-Agent", this.userAgent);
            }
            // A Range header goes out only when the whole resource isn't wanted: position 100 with
            // length 50 gives "bytes=100-149", and position 100 with unknown length (-1) gives
            // "bytes=100-".
            if (dataSpec.position != 0 || dataSpec.length != -1) {
                this.connection.setRequestProperty("Range", "bytes=" + dataSpec.position + "-"
                        + (dataSpec.length == -1 ? "" : String.valueOf(dataSpec.position + dataSpec.length - 1)));
            }
            int responseCode = this.connection.getResponseCode();
            if (responseCode < 200 || responseCode > 299) {
                // Releases the connection before failing, so a rejected response leaves nothing
                // open.
                close();
                throw new InvalidResponseCodeException(responseCode, dataSpec);
            }
            this.inputStream = this.connection.getInputStream();
            // A 200 rather than 206 means the server ignored the Range header and sent the body
            // from byte 0, so the first position bytes are skipped here.
            if (responseCode == 200 && dataSpec.position != 0) {
                skipFully(dataSpec.position);
            }
        } catch (HttpDataSourceException e) {
            // Exceptions already of the data-source type pass through as they are; any other I/O
            // failure is wrapped as an open error.
            throw e;
        } catch (IOException e) {
            throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_OPEN);
        }
        long contentLength = this.connection.getContentLengthLong();
        // For a 200 reply the reported length covers the whole body, so the skipped prefix is
        // taken off; a 206 length already matches the range.
        if (contentLength != -1 && this.connection.getResponseCode() == 200) {
            contentLength -= dataSpec.position;
        }
        // A requested length wins over the server's; if both are unknown, bytesRemaining stays -1.
        this.bytesRemaining = dataSpec.length != -1 ? dataSpec.length : contentLength;
        for (TransferListener listener : this.listeners) {
            listener.onTransferStart(this, dataSpec, true);
        }
        return this.bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (readLength == 0) {
            return 0;
        }
        if (this.bytesRemaining == 0) {
            return -1;
        }
        // The cast stays in range because the minimum never exceeds readLength.
        int length = this.bytesRemaining == -1 ? readLength : (int) Math.min(readLength, this.bytesRemaining);
        int read;
        try {
            read = this.inputStream.read(buffer, offset, length);
        } catch (IOException e) {
            throw new HttpDataSourceException(e, this.dataSpec, HttpDataSourceException.TYPE_READ);
        }
        if (read == -1) {
            return -1;
        }
        if (this.bytesRemaining != -1) {
            this.bytesRemaining -= read;
        }
        for (TransferListener listener : this.listeners) {
            listener.onBytesTransferred(this, this.dataSpec, true, read);
        }
        return read;
    }

    /**
     * skip may return 0 without the stream having ended, so a single-byte read tells the two
     * apart: end of stream throws EOFException, otherwise that byte counts as skipped and the loop
     * goes on.
     */
    private void skipFully(long bytesToSkip) throws IOException {
        while (bytesToSkip > 0) {
            long skipped = this.inputStream.skip(bytesToSkip);
            if (skipped <= 0) {
                if (this.inputStream.read() == -1) {
                    throw new EOFException();
                }
                skipped = 1;
            }
            bytesToSkip -= skipped;
        }
    }

    @Override
    public Uri getUri() {
        // Null before open and after close.
        return this.connection == null ? null : Uri.parse(this.connection.getURL().toString());
    }

    @Override
    public void close() throws HttpDataSourceException {
        try {
            if (this.inputStream != null) {
                this.inputStream.close();
                // The end event fires only when a stream was open, so a close with no open stream
                // reports nothing to the listeners.
                for (TransferListener listener : this.listeners) {
                    listener.onTransferEnd(this, this.dataSpec, true);
                }
            }
        } catch (IOException e) {
            throw new HttpDataSourceException(e, this.dataSpec, HttpDataSourceException.TYPE_CLOSE);
        } finally {
            // The stream and connection references are cleared and the connection is disconnected
            // even when closing the stream throws, so close can run again.
            this.inputStream = null;
            if (this.connection != null) {
                this.connection.disconnect();
                this.connection = null;
            }
        }
    }
}
