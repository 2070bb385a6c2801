// Stand-in for ExoPlayer 2.13's DataSource (renamed fork): reads the data a DataSpec names.
package com.lannebex.android.xoplayer.upstream;

import android.net.Uri;

import java.io.IOException;

public interface DataSource extends DataReader {
    void addTransferListener(TransferListener transferListener);

    /** Opens the source; returns the number of bytes that can be read, or -1 if unknown. */
    long open(DataSpec dataSpec) throws IOException;

    Uri getUri();

    void close() throws IOException;

    interface Factory {
        DataSource createDataSource();
    }
}
