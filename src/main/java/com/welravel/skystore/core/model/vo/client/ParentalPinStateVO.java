/*
 * Holds the parental PIN state: an enabled flag, a rate-limit id, a hash, a PinChangeState and
 * nullable counts of available and total attempts. All fields are final, and the object crosses
 * process boundaries as a Parcel. writeToParcel and the private Parcel constructor must agree on
 * field order and on how null state and counts are encoded.
 */
package com.welravel.skystore.core.model.vo.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.core.model.vo.client.enumeration.PinChangeState;

public class ParentalPinStateVO implements Parcelable{


    private final boolean enabled;
    private final String rateLimitId;
    private final PinChangeState state;
    private final String hash;
    private final Integer availableAttempts;
    private final Integer totalAttempts;

    private ParentalPinStateVO(Parcel parcel) {
        // The boolean travels as a single byte; any non-zero byte reads back as true.
        this.enabled = parcel.readByte() != 0;
        this.rateLimitId = parcel.readString();
        this.hash = parcel.readString();
        // State travels as its enum ordinal, with -1 standing for null. Reordering PinChangeState
        // constants therefore changes which state a stored ordinal decodes to.
        int tmpState = parcel.readInt();
        this.state = tmpState == -1 ? null : PinChangeState.values()[tmpState];
        // readValue keeps null counts null instead of turning them into 0.
        this.availableAttempts = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.totalAttempts = (Integer) parcel.readValue(Integer.class.getClassLoader());
    }

    /**
     * Takes hash before state, unlike the field order; both are Strings-versus-enum, so swapped
     * arguments fail to compile rather than mixing up silently.
     */
    public ParentalPinStateVO(boolean enabled, String rateLimitId, String hash, PinChangeState state, Integer availableAttempts, Integer totalAttempts) {
        this.enabled = enabled;
        this.rateLimitId = rateLimitId;
        this.state = state;
        this.hash = hash;
        this.availableAttempts = availableAttempts;
        this.totalAttempts = totalAttempts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getAvailableAttempts() {
        return availableAttempts;
    }

    public String getHash() {
        return hash;
    }

    public String getRateLimitId() {
        return rateLimitId;
    }

    public PinChangeState getState() {
        return state;
    }

    public Integer getTotalAttempts() {
        return totalAttempts;
    }

    /**
     * Returns the same rateLimitId as getRateLimitId.
     */
    public String getVerificationRateLimit() {
        return rateLimitId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static final Creator<ParentalPinStateVO> CREATOR = new Creator<ParentalPinStateVO>() {
        @Override
        public ParentalPinStateVO createFromParcel(Parcel source) {
            return new ParentalPinStateVO(source);
        }

        @Override
        public ParentalPinStateVO[] newArray(int size) {
            return new ParentalPinStateVO[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.rateLimitId);
        dest.writeString(this.hash);
        dest.writeInt(this.state == null ? -1 : this.state.ordinal());
        dest.writeValue(this.availableAttempts);
        dest.writeValue(this.totalAttempts);
    }
}
