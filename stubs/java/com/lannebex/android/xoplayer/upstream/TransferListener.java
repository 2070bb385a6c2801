// Stand-in for ExoPlayer 2.13's TransferListener (renamed fork): is told of the transfers of data sources.
package com.lannebex.android.xoplayer.upstream;

public interface TransferListener {
    void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork);

    void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred);

    void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork);
}
