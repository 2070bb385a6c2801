/*
 * Computes free bytes on the internal and external volumes from StatFs objects supplied by
 * StatFsModule. It also works out how many more bytes an item needs beyond the free space plus a
 * fixed buffer.
 */
package com.welravel.skystore.core.model.checker;

import android.os.StatFs;

import com.welravel.skystore.core.module.model.StatFsModule;

import java.util.ArrayList;

public class AndroidMemoryChecker implements MemoryChecker {

    /**
     * Byte amount added to the free space in getRequiredMemoryFor.
     */
    private final long buffer;

    public AndroidMemoryChecker(long buffer) {
        this.buffer = buffer;
    }

    @Override
    public long getAvailableStorageSpace(boolean isExternalStorage) {
        StatFs statFs = isExternalStorage ? StatFsModule.statFsExternal() : StatFsModule.statFsInternal();
        // The cast to long comes before the multiplication so the product cannot overflow int; for
        // example, 4096 bytes times 1,000,000 blocks is about 4.1 GB.
        return (long) statFs.getBlockSize() * statFs.getAvailableBlocks();
    }

    @Override
    public ArrayList<Long> getAvailableStorageSpaces() {
        ArrayList<Long> availableSpaces = new ArrayList<>();
        long availableStorageSpace = getAvailableStorageSpace(false);
        long availableExternalStorageSpace = 0;

        if(StatFsModule.isExternalStorageConnected()) {
            availableExternalStorageSpace = getAvailableStorageSpace(true);
        }

        // Volumes with no free space are left out, so the list holds zero, one or two entries,
        // internal first.
        if(availableStorageSpace > 0) {
            availableSpaces.add(availableStorageSpace);
        }
        if(availableExternalStorageSpace > 0) {
            availableSpaces.add(availableExternalStorageSpace);
        }

        return availableSpaces;
    }

    @Override
    public long getRequiredMemoryFor(long item, boolean isExternalStorage) {
        if (isExternalStorage && !StatFsModule.isExternalStorageConnected()) {
            // Returns 1 when external storage is requested but not connected, a non-zero answer
            // meaning more space is needed.
            return 1;
        }
        // Example: item 500, free 300 and buffer 100 give 100 still needed. With 450 free the
        // result is -50, which is clamped to 0.
        long requiredMemory = item - (getAvailableStorageSpace(isExternalStorage) + buffer);
        return requiredMemory < 0 ? 0 : requiredMemory;
    }

    @Override
    public boolean isExternalStorageConnected() {
        return StatFsModule.isExternalStorageConnected();
    }
}
