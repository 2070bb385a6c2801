/*
 * Declares the callbacks for a content's rights acquisition start and completion and for its
 * errors, each given the DRMContent concerned. DRMErrorReport pairs a DRMError with an optional
 * Throwable.
 */
package com.lannebex.drmagent;

import lua.StringLookup;

public interface DRMContentListener {

    void licenseAcquisitionInitiated(DRMContent drmContent, DRMContent.AcquireRightsContext acquireRightsContext);

    void licenseAcquisitionCompleted(DRMContent drmContent, DRMContent.AcquireRightsResult acquireRightsResult);

    void error(DRMContent drmContent, DRMErrorReport drmErrorReport);

    class DRMErrorReport {
        public DRMError mDRMError;
        public Throwable mThrowable;

        /**
         * Both fields start null; the other constructor sets only the error, leaving mThrowable
         * null.
         */
        public DRMErrorReport() {

        }

        public DRMErrorReport(DRMError drmError) {
            mDRMError = drmError;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder(StringLookup.lookup(1754));
            sb.append(mDRMError);
            sb.append(", mThrowable=").append(mThrowable);
            sb.append('}');
            return sb.toString();
        }
    }
}
