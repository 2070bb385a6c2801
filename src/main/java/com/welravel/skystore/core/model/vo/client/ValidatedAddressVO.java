/*
 * Immutable address made of seven optional parts, each an AddressValueObjectVO, plus a validity
 * flag. Instances come from the Builder or from a Parcel, and the constructor reads the parcel in
 * the exact order writeToParcel writes it. toAddressVO flattens the parts into an AddressVO by
 * taking each part's plain value, and it maps the country value through CountryCode.fromCode. The
 * validity flag is not carried into the AddressVO.
 */
package com.welravel.skystore.core.model.vo.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.core.model.vo.client.enumeration.CountryCode;
import com.welravel.skystore.core.model.vo.server.user.address.AddressValueObjectVO;

public class ValidatedAddressVO implements Parcelable {

    public static final Creator<ValidatedAddressVO> CREATOR = new Creator<ValidatedAddressVO>() {
        @Override
        public ValidatedAddressVO createFromParcel(Parcel in) {
            return new ValidatedAddressVO(in);
        }

        @Override
        public ValidatedAddressVO[] newArray(int size) {
            return new ValidatedAddressVO[size];
        }
    };
    private final AddressValueObjectVO houseName;
    private final AddressValueObjectVO street;
    private final AddressValueObjectVO locality;
    private final AddressValueObjectVO town;
    private final AddressValueObjectVO county;
    private final AddressValueObjectVO country;
    private final AddressValueObjectVO postalCode;
    private final boolean isValid;

    /**
     * The seven parts are read in the same order writeToParcel writes them, followed by the flag
     * as a byte. Swapping any two reads would silently put values into the wrong fields.
     */
    private ValidatedAddressVO(Parcel in) {
        houseName = in.readParcelable(AddressValueObjectVO.class.getClassLoader());
        street = in.readParcelable(AddressValueObjectVO.class.getClassLoader());
        locality = in.readParcelable(AddressValueObjectVO.class.getClassLoader());
        town = in.readParcelable(AddressValueObjectVO.class.getClassLoader());
        county = in.readParcelable(AddressValueObjectVO.class.getClassLoader());
        country = in.readParcelable(AddressValueObjectVO.class.getClassLoader());
        postalCode = in.readParcelable(AddressValueObjectVO.class.getClassLoader());
        // Any non-zero byte counts as valid; writeToParcel only ever writes 1 or 0.
        isValid = in.readByte() != 0;
    }

    private ValidatedAddressVO(Builder builder) {
        houseName = builder.houseName;
        street = builder.street;
        locality = builder.locality;
        town = builder.town;
        county = builder.county;
        country = builder.country;
        postalCode = builder.postalCode;
        isValid = builder.isValid;
    }

    /**
     * Null-safe unwrap: a missing part becomes a null value in the AddressVO instead of throwing.
     * Every field of toAddressVO goes through this helper.
     */
    private String checkAndGetValue(AddressValueObjectVO valueObjectVO) {
        if (valueObjectVO != null) return valueObjectVO.getValue();
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public AddressValueObjectVO getCountry() {
        return country;
    }

    public AddressValueObjectVO getCounty() {
        return county;
    }

    public AddressValueObjectVO getHouseName() {
        return houseName;
    }

    public AddressValueObjectVO getLocality() {
        return locality;
    }

    public AddressValueObjectVO getPostalCode() {
        return postalCode;
    }

    public AddressValueObjectVO getStreet() {
        return street;
    }

    public AddressValueObjectVO getTown() {
        return town;
    }

    public boolean isValid() {
        return isValid;
    }

    /**
     * Each part is unwrapped to its string through checkAndGetValue. The country string is then
     * converted to a CountryCode, so the result holds an enum rather than the raw value. For
     * example, a country part holding a code recognised by CountryCode.fromCode becomes that
     * constant, while an absent country part passes null to fromCode.
     */
    public AddressVO toAddressVO() {
        return AddressVO.Builder.anAddressVO().houseName(checkAndGetValue(getHouseName())).street(checkAndGetValue(getStreet())).locality(checkAndGetValue(getLocality())).town(checkAndGetValue(getTown())).county(checkAndGetValue(getCounty()))
                .country(CountryCode.fromCode(
                        checkAndGetValue(getCountry()))).postalCode(checkAndGetValue(getPostalCode())).build();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the parts in the order the Parcel constructor reads them, passing 0 as the flags
        // for each part rather than the received flags. Null parts are accepted by writeParcelable
        // and read back as null.
        dest.writeParcelable(houseName, 0);
        dest.writeParcelable(street, 0);
        dest.writeParcelable(locality, 0);
        dest.writeParcelable(town, 0);
        dest.writeParcelable(county, 0);
        dest.writeParcelable(country, 0);
        dest.writeParcelable(postalCode, 0);
        // The boolean is encoded as a single byte because Parcel is used here with byte-level
        // writes; 1 means valid.
        dest.writeByte(isValid ? (byte) 1 : (byte) 0);
    }

    /**
     * Fluent builder. Parts that are never set stay null and isValid defaults to false, so a bare
     * build() gives an invalid, fully empty address.
     */
    public static final class Builder {

        private AddressValueObjectVO houseName;
        private AddressValueObjectVO street;
        private AddressValueObjectVO locality;
        private AddressValueObjectVO town;
        private AddressValueObjectVO county;
        private AddressValueObjectVO country;
        private AddressValueObjectVO postalCode;
        private boolean isValid;

        public Builder() {
            new ValidatedAddressVO(this);
        }

        public static Builder aValidatedAddressVO() {
            return new Builder();
        }

        /**
         * Each call copies the builder's current values into a new instance. The builder can
         * therefore be reused, and later setter calls do not affect objects already built.
         */
        public ValidatedAddressVO build() {
            return new ValidatedAddressVO(this);
        }

        public Builder country(AddressValueObjectVO country) {
            this.country = country;
            return this;
        }

        public Builder county(AddressValueObjectVO county) {
            this.county = county;
            return this;
        }

        public Builder houseName(AddressValueObjectVO houseName) {
            this.houseName = houseName;
            return this;
        }

        public Builder isValid(boolean isValid) {
            this.isValid = isValid;
            return this;
        }

        public Builder locality(AddressValueObjectVO locality) {
            this.locality = locality;
            return this;
        }

        public Builder postalCode(AddressValueObjectVO postalCode) {
            this.postalCode = postalCode;
            return this;
        }

        public Builder street(AddressValueObjectVO street) {
            this.street = street;
            return this;
        }

        public Builder town(AddressValueObjectVO town) {
            this.town = town;
            return this;
        }
    }
}
