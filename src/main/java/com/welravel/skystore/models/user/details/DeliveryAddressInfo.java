/*
 * Represents a delivery address in which every component is an Entry pairing a value with its own
 * validity flag, plus an overall isValid flag. Component fields may be null and are exposed as
 * Optionals, which AddressInfo.buildFromDeliveryAddressInfo uses to substitute a default.
 * buildFromAddressInfo goes the other way and marks everything valid. Parcelling writes the eight
 * entries, the country name and the flag in one fixed order that the Parcel constructor reads
 * back.
 */
package com.welravel.skystore.models.user.details;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.SanitizationUtils;
import com.welravel.skystore.support.arrow.checks.Preconditions;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("unused")
public class DeliveryAddressInfo implements Parcelable {

    public static final Parcelable.Creator<DeliveryAddressInfo> CREATOR = new Parcelable.Creator<DeliveryAddressInfo>() {

        @Override
        public DeliveryAddressInfo createFromParcel(final Parcel source) {
            return new DeliveryAddressInfo(source);
        }

        @Override
        public DeliveryAddressInfo[] newArray(final int size) {
            return new DeliveryAddressInfo[size];
        }
    };

    private Entry houseName;

    private Entry houseNumber;

    private Entry street;

    private Entry locality;

    private Entry town;

    private Entry county;

    private Entry postalCode;

    private Entry country;

    private String countryName;

    /**
     * Overall validity, separate from each entry's own flag; bound to the JSON key isValid.
     */
    @JsonProperty("isValid")
    private boolean isValid;

    protected DeliveryAddressInfo() {
    }

    /**
     * Reads in the order writeToParcel writes: house name, house number, street, locality, town,
     * county, postal code, country, then the country name. The flag comes last as one byte, where
     * any non-zero value means true.
     */
    protected DeliveryAddressInfo(Parcel in) {
        this.houseName = in.readParcelable(Entry.CREATOR.getClass().getClassLoader());
        this.houseNumber = in.readParcelable(Entry.CREATOR.getClass().getClassLoader());
        this.street = in.readParcelable(Entry.CREATOR.getClass().getClassLoader());
        this.locality = in.readParcelable(Entry.CREATOR.getClass().getClassLoader());
        this.town = in.readParcelable(Entry.CREATOR.getClass().getClassLoader());
        this.county = in.readParcelable(Entry.CREATOR.getClass().getClassLoader());
        this.postalCode = in.readParcelable(Entry.CREATOR.getClass().getClassLoader());
        this.country = in.readParcelable(Entry.CREATOR.getClass().getClassLoader());
        this.countryName = in.readString();
        this.isValid = in.readByte() != 0;
    }

    /**
     * Leaves houseNumber and countryName null, so getHouseNumber returns absent and an AddressInfo
     * built from this object gets the default house number. The parameter order puts country
     * before postalCode, unlike the field order.
     */
    @Deprecated
    public DeliveryAddressInfo(final Entry houseName,
                               final Entry street,
                               final Entry locality,
                               final Entry town,
                               final Entry county,
                               final Entry country,
                               final Entry postalCode,
                               final boolean isValid) {
        this.houseName = houseName;
        this.street = street;
        this.locality = locality;
        this.town = town;
        this.county = county;
        this.country = country;
        this.postalCode = postalCode;
        this.isValid = isValid;
    }

    /**
     * Builder method used to map an address info to a delivery address whose entries are all marked valid.
     */
    public static DeliveryAddressInfo buildFromAddressInfo(final AddressInfo addressInfo) {
        // Fails fast on a null address before any field is read.
        Preconditions.checkNotNull(addressInfo);

        final DeliveryAddressInfo result = new DeliveryAddressInfo();
        // Every entry is created valid regardless of content, including null values copied from
        // the source address.
        result.houseName = new Entry(addressInfo.getHouseName(), true);
        result.houseNumber = new Entry(addressInfo.getHouseNumber(), true);
        result.street = new Entry(addressInfo.getStreet(), true);
        result.locality = new Entry(addressInfo.getLocality(), true);
        result.town = new Entry(addressInfo.getTown(), true);
        result.county = new Entry(addressInfo.getCounty(), true);
        result.postalCode = new Entry(addressInfo.getPostalCode(), true);
        // Copied as a plain string; it has no Entry and no validity flag.
        result.countryName = addressInfo.getCountryName();
        result.country = new Entry(addressInfo.getCountry(), true);
        result.isValid = true;

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each component getter wraps a possibly null field, so a missing entry comes back as absent
     * rather than null.
     */
    public Optional<Entry> getCountry() {
        return Optional.fromNullable(country);
    }

    public String getCountryName() {
        return SanitizationUtils.sanitizeString(countryName);
    }

    public Optional<Entry> getCounty() {
        return Optional.fromNullable(county);
    }

    public Optional<Entry> getHouseName() {
        return Optional.fromNullable(houseName);
    }

    public Optional<Entry> getHouseNumber() {
        return Optional.fromNullable(houseNumber);
    }

    public Optional<Entry> getLocality() {
        return Optional.fromNullable(locality);
    }

    public Optional<Entry> getPostalCode() {
        return Optional.fromNullable(postalCode);
    }

    public Optional<Entry> getStreet() {
        return Optional.fromNullable(street);
    }

    public Optional<Entry> getTown() {
        return Optional.fromNullable(town);
    }

    public boolean isValid() {
        return isValid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.houseName, flags);
        dest.writeParcelable(this.houseNumber, flags);
        dest.writeParcelable(this.street, flags);
        dest.writeParcelable(this.locality, flags);
        dest.writeParcelable(this.town, flags);
        dest.writeParcelable(this.county, flags);
        dest.writeParcelable(this.postalCode, flags);
        dest.writeParcelable(this.country, flags);
        dest.writeString(this.countryName);
        // Stored as one byte, 1 for true and 0 for false, matching the read in the Parcel
        // constructor.
        dest.writeByte((byte) (this.isValid ? 1 : 0));
    }

    /**
     * One address component: its text plus whether it is valid, with the flag bound to the JSON
     * key isValid.
     */
    public static class Entry implements Parcelable {

        public static final Parcelable.Creator<Entry> CREATOR = new Parcelable.Creator<Entry>() {

            @Override
            public Entry createFromParcel(final Parcel source) {
                return new Entry(source);
            }

            @Override
            public Entry[] newArray(final int size) {
                return new Entry[size];
            }
        };
        private String value;
        @JsonProperty("isValid")
        private boolean isValid;

        /**
         * No-argument constructor; leaves the value null and the flag false.
         */
        private Entry() {
        }

        /**
         * Reads the value, then the flag, the order writeToParcel uses.
         */
        protected Entry(Parcel in) {
            this.value = in.readString();
            this.isValid = in.readByte() != 0;
        }

        public Entry(final String value, final boolean isValid) {
            this.value = value;
            this.isValid = isValid;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Returns the stored value through sanitizeString, so AddressInfo receives sanitized text
         * even from its fallback entry.
         */
        public String getValue() {
            return SanitizationUtils.sanitizeString(value);
        }

        public boolean isValid() {
            return isValid;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.value);
            dest.writeByte((byte) (this.isValid ? 1 : 0));
        }
    }
}
