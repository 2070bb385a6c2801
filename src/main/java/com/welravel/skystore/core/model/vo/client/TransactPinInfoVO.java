/*
 * Carries one enabled flag, built through Builder or restored from a Parcel, where the flag
 * travels as a single byte: 1 for true, 0 for false.
 */
package com.welravel.skystore.core.model.vo.client;

import android.os.Parcel;
import android.os.Parcelable;

public class TransactPinInfoVO implements Parcelable {
    private final boolean enabled;

    private TransactPinInfoVO(final Parcel in) {
        // Reads the byte written by writeToParcel; any non-zero value counts as enabled.
        enabled = in.readByte() != 0;
    }

    /**
     * Unlike the Parcel constructor, this one is public, so callers can pass a Builder directly
     * instead of calling build.
     */
    public TransactPinInfoVO(final Builder builder) {
        this.enabled = builder.enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    public static final Creator<TransactPinInfoVO> CREATOR = new Creator<TransactPinInfoVO>() {
        @Override
        public TransactPinInfoVO createFromParcel(final Parcel in) {
            return new TransactPinInfoVO(in);
        }

        @Override
        public TransactPinInfoVO[] newArray(final int size) {
            return new TransactPinInfoVO[size];
        }
    };

    public static class Builder {
        /**
         * Defaults to false, so build without a call to enabled gives a disabled instance.
         */
        private boolean enabled;

        public static Builder aTransactPinInfoVO() {
            return new Builder();
        }

        public TransactPinInfoVO build() {
            return new TransactPinInfoVO(this);
        }

        public Builder enabled(final boolean enabled) {
            this.enabled = enabled;
            return this;
        }
    }
}
