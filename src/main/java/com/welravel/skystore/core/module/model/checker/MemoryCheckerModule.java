package com.welravel.skystore.core.module.model.checker;

import com.welravel.skystore.core.model.checker.AndroidMemoryChecker;
import com.welravel.skystore.core.model.checker.MemoryChecker;

public class MemoryCheckerModule {

    /**
     * Space kept free beyond what a download needs: 100 MB.
     */
    private static final long BUFFER_BYTES = 100L * 1024 * 1024;

    public static MemoryChecker androidMemoryChecker() {
        return new AndroidMemoryChecker(BUFFER_BYTES);
    }
}
