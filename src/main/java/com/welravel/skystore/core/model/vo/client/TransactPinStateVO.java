/*
 * Pairs an enabled flag with a PinChangeState and parcels them as a byte followed by the state's
 * ordinal. A null state is written as -1 and read back as null.
 */
package com.welravel.skystore.core.model.vo.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.core.model.vo.client.enumeration.PinChangeState;

public class TransactPinStateVO implements Parcelable {
    private final boolean enabled;
    private final PinChangeState state;

    private TransactPinStateVO(final Parcel in) {
        enabled = in.readByte() != 0;
        final int stateOrdinal = in.readInt();
        final PinChangeState[] states = PinChangeState.values();
        // Any ordinal outside 0 to values().length - 1 maps to null, so the -1 written for a null
        // state comes back as null. Reordering the PinChangeState constants changes which state a
        // given ordinal decodes to.
        state = stateOrdinal < 0 || stateOrdinal >= states.length ? null : states[stateOrdinal];
    }

    public TransactPinStateVO(final boolean enabled, final PinChangeState state) {
        this.enabled = enabled;
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public PinChangeState getState() {
        return state;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeInt(state == null ? -1 : state.ordinal());
    }

    public static final Creator<TransactPinStateVO> CREATOR = new Creator<TransactPinStateVO>() {
        @Override
        public TransactPinStateVO createFromParcel(final Parcel in) {
            return new TransactPinStateVO(in);
        }

        @Override
        public TransactPinStateVO[] newArray(final int size) {
            return new TransactPinStateVO[size];
        }
    };
}
