// Stand-in for ExoPlayer 2.13's DefaultDataSourceFactory (renamed fork): data sources of the given factory, or reading URLs, each reporting to the listener.
package com.lannebex.android.xoplayer.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final TransferListener listener;
    private final DataSource.Factory baseDataSourceFactory;
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, TransferListener listener, DataSource.Factory baseDataSourceFactory) {
        this.listener = listener;
        this.baseDataSourceFactory = baseDataSourceFactory;
        this.userAgent = null;
    }

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.listener = null;
        this.baseDataSourceFactory = null;
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        // The base source is returned unwrapped, so unlike ExoPlayer's DefaultDataSource no file,
        // asset or content URIs are handled; with no base factory a java.net reader replaces its
        // HTTP source.
        DataSource dataSource = baseDataSourceFactory != null ? baseDataSourceFactory.createDataSource() : new UrlDataSource(userAgent);
        if (listener != null) {
            dataSource.addTransferListener(listener);
        }
        return dataSource;
    }

    /** Reads the DataSpec's URL from its position, through java.net. */
    private static final class UrlDataSource implements DataSource {
        private final String userAgent;
        private TransferListener listener;
        private DataSpec dataSpec;
        private InputStream in;

        UrlDataSource(String userAgent) {
            this.userAgent = userAgent;
        }

        @Override
        public void addTransferListener(TransferListener transferListener) {
            listener = transferListener;
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            this.dataSpec = dataSpec;
            // httpMethod is never read, so no POST is sent, unlike ExoPlayer's HTTP source.
            URLConnection connection = new URL(dataSpec.uri.toString()).openConnection();
            connection.setRequestProperty("User-Agent", userAgent);
            if (dataSpec.position != 0 || dataSpec.length != -1) {
                connection.setRequestProperty("Range", "bytes=" + dataSpec.position + "-" + (dataSpec.length == -1 ? "" : dataSpec.position + dataSpec.length - 1));
            }
            in = connection.getInputStream();
            if (listener != null) listener.onTransferStart(this, dataSpec, true);
            long length = connection.getContentLengthLong();
            return dataSpec.length != -1 ? dataSpec.length : length;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            int read = in.read(buffer, offset, length);
            if (read > 0 && listener != null) listener.onBytesTransferred(this, dataSpec, true, read);
            return read;
        }

        @Override
        public Uri getUri() {
            return dataSpec == null ? null : dataSpec.uri;
        }

        @Override
        public void close() throws IOException {
            if (in != null) {
                in.close();
                in = null;
                if (listener != null) listener.onTransferEnd(this, dataSpec, true);
            }
        }
    }
}
