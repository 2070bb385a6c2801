/*
 * Unchecked exception that carries a DRMError alongside the usual message and optional cause, so
 * callers can branch on the error value. Equality and hashing depend only on that error, compared
 * with ==, so two exceptions with different messages but the same DRMError are equal.
 */
package com.lannebex.drmagent;

import lua.StringLookup;

public class DRMAgentException extends RuntimeException {
    private DRMError mDRMError;

    public DRMAgentException(String msg, DRMError error) {
        super(msg);
        setDRMError(error);
    }

    public DRMAgentException(String message, DRMError error, Throwable cause) {
        super(message, cause);
        setDRMError(error);
    }

    private void setDRMError(DRMError error) {
        mDRMError = error;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof DRMAgentException))
            return false;

        DRMAgentException that = (DRMAgentException) o;

        return mDRMError == that.mDRMError;
    }

    public DRMError getDRMError() {
        return mDRMError;
    }

    @Override
    public int hashCode() {
        return mDRMError != null ? mDRMError.hashCode() : 0;
    }

    @Override
    public String toString() {
        return StringLookup.get(527) + mDRMError + "} " + super.toString();
    }
}
