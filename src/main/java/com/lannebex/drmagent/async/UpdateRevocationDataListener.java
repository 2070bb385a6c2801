package com.lannebex.drmagent.async;

import com.lannebex.drmagent.DRMError;

/**
 * Receives, on the main thread, the outcome of {@link com.lannebex.drmagent.DRMAgent#updateRevocationDataAsync}.
 */
public interface UpdateRevocationDataListener {
    void updateRevocationDataCompleted(DRMError drmError);
}
