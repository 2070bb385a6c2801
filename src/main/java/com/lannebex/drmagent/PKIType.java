package com.lannebex.drmagent;

/**
 * The kinds of key material that can be installed in the agent.
 */
public enum PKIType {
    PLAYREADY_MODEL_PRIVATE_KEY,
    PLAYREADY_MODEL_CERTIFICATE,
    WIDEVINE_KEY_BOX;

    /**
     * The number the native layer knows this type by.
     */
    public int getInternalOrdinal() {
        return ordinal() + 1;
    }
}
