package com.welravel.skystore.core.model.checker;

import java.util.List;

/**
 * Free storage for downloads, internal and external.
 */
public interface MemoryChecker {

    long getAvailableStorageSpace(boolean isExternalStorage);

    List<Long> getAvailableStorageSpaces();

    /**
     * How many bytes are missing to store an item of the given size; 0 when it fits.
     */
    long getRequiredMemoryFor(long item, boolean isExternalStorage);

    boolean isExternalStorageConnected();
}
