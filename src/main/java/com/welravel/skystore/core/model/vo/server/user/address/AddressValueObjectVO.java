/*
 * Holds one address field's text and a validity flag as an immutable value that Android can pass
 * between components through a Parcel. Instances come either from the Builder, which
 * buildFromNewDto fills from an optional delivery-address entry, or from CREATOR when a Parcel is
 * read back. writeToParcel and the Parcel constructor must keep the same order: the string first,
 * then one byte for the flag.
 */
package com.welravel.skystore.core.model.vo.server.user.address;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.user.details.DeliveryAddressInfo;
import com.welravel.skystore.support.arrow.optional.Optional;

import lua.StringLookup;

@Deprecated
public class AddressValueObjectVO implements Parcelable {
    private final String value;
    private final boolean isValid;

    private AddressValueObjectVO(Builder builder) {
        value = builder.value;
        isValid = builder.isValid;
    }

    private AddressValueObjectVO(Parcel parcel) {
        value = parcel.readString();
        // Any non-zero byte reads as true, although writeToParcel only ever writes 1 or 0.
        isValid = parcel.readByte() != 0;
    }

    /**
     * When the entry is absent, the value comes from StringLookup key 1348 and isValid is false.
     * When the entry is present, both come from the entry. entryOptional itself must not be null,
     * because isPresent is called on it straight away.
     */
    public static AddressValueObjectVO buildFromNewDto(Optional<DeliveryAddressInfo.Entry> entryOptional) {
        boolean deliveryAddressIsPresent = entryOptional.isPresent();
        // The && short-circuits, so get() is reached only when the entry is present.
        return Builder.aAddressValueObjectVO()
                .value(deliveryAddressIsPresent ? entryOptional.get().getValue() : StringLookup.lookup(1348))
                .isValid(deliveryAddressIsPresent && entryOptional.get().isValid())
                .build();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public String getValue() {
        return value;
    }

    public boolean isValid() {
        return isValid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeByte((byte) (isValid ? 1 : 0));
    }

    /**
     * Builder fields default to false and null, so build() on an untouched builder yields an
     * invalid object with a null value.
     */
    public static final class Builder {
        private boolean isValid;
        private String value;

        public static Builder aAddressValueObjectVO() {
            return new Builder();
        }

        public AddressValueObjectVO build() {
            return new AddressValueObjectVO(this);
        }

        public Builder isValid(boolean isValid) {
            this.isValid = isValid;
            return this;
        }

        public Builder value(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Android reads this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<AddressValueObjectVO> CREATOR = new Creator<AddressValueObjectVO>() {
        @Override
        public AddressValueObjectVO createFromParcel(Parcel in) {
            return new AddressValueObjectVO(in);
        }

        @Override
        public AddressValueObjectVO[] newArray(int size) {
            return new AddressValueObjectVO[size];
        }
    };
}
