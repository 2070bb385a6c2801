package com.obmelia.drmagent.internal.manifest;

import com.lannebex.drmagent.MediaManifest;

/**
 * Manifest whose underlying parsed structure, of type T, is returned by getSource.
 */
public interface ManifestView<T> extends MediaManifest {

    /**
     * Returns the source structure of the manifest.
     *
     * @return the source structure.
     */
    T getSource();

    /**
     * Refreshes the current media manifest.
     */
    void refresh();

    /**
     * Releases all resources associated with the manifest.
     */
    void close();
}
