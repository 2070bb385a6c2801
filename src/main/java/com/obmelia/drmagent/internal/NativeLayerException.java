package com.obmelia.drmagent.internal;

import com.lannebex.drmagent.DRMError;

/**
 * Raised by the native layer: the native result code and the agent error it maps to.
 */
public class NativeLayerException extends RuntimeException {
    private final int mOriginalNativeError;

    public NativeLayerException(String message, int originalNativeError) {
        super(message);
        mOriginalNativeError = originalNativeError;
    }

    public DRMError getDRMError() {
        return NativeResultCode.toDrmError(mOriginalNativeError);
    }

    public int getOriginalNativeError() {
        return mOriginalNativeError;
    }
}
