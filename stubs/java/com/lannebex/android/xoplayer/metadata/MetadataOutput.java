// Stand-in for ExoPlayer 2.13's MetadataOutput (renamed fork): receives the metadata a renderer decodes.
package com.lannebex.android.xoplayer.metadata;

public interface MetadataOutput {
    void onMetadata(Metadata metadata);
}
