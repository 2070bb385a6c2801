package com.lannebex.drmagent;

import java.util.List;

/**
 * The protection schemes the agent handles.
 */
public enum DRMScheme {
    CLEARTEXT,
    PLAYREADY,
    WIDEVINE;

    /**
     * Folds the schemes into one bit set, a bit for each scheme's ordinal.
     */
    public static int toSingleInteger(List<DRMScheme> schemes) {
        int result = 0;
        for (DRMScheme scheme : schemes) {
            result |= 1 << scheme.ordinal();
        }
        return result;
    }
}
