/*
 * Models a postal address with a nested display form, parcelled as nine strings followed by the
 * display address. It can be built from a DeliveryAddressInfo. Each optional entry is unwrapped,
 * and any missing one is replaced by a single default string from StringLookup. The display
 * address is never set by that builder and stays null.
 */
package com.welravel.skystore.models.user.details;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.support.arrow.optional.Optional;

import lua.StringLookup;

@SuppressWarnings("unused")
public class AddressInfo implements Parcelable {

    public static final Parcelable.Creator<AddressInfo> CREATOR = new Parcelable.Creator<AddressInfo>() {

        @Override
        public AddressInfo createFromParcel(final Parcel source) {
            return new AddressInfo(source);
        }

        @Override
        public AddressInfo[] newArray(final int size) {
            return new AddressInfo[size];
        }
    };

    private String houseName;

    private String houseNumber;

    private String street;

    private String locality;

    private String town;

    private String county;

    private String postalCode;

    private String country;

    private String countryName;

    private AddressDisplayInfo displayAddress;

    /**
     * Protected so that buildFromDeliveryAddressInfo can create an empty instance and fill its
     * fields directly.
     */
    protected AddressInfo() {
    }

    protected AddressInfo(Parcel in) {
        this.houseName = in.readString();
        this.houseNumber = in.readString();
        this.street = in.readString();
        this.locality = in.readString();
        this.town = in.readString();
        this.county = in.readString();
        this.postalCode = in.readString();
        this.country = in.readString();
        this.countryName = in.readString();
        // Read last because writeToParcel writes it last. The class loader comes from the
        // CREATOR's anonymous class, which is loaded alongside AddressDisplayInfo.
        this.displayAddress = in.readParcelable(AddressDisplayInfo.CREATOR.getClass().getClassLoader());
    }

    /**
     * Copies only each entry's value, so the per-entry validity flags are dropped. A delivery
     * address with no town entry produces a town equal to the looked-up default, while a present
     * town entry yields its value via Entry.getValue.
     */
    public static AddressInfo buildFromDeliveryAddressInfo(final DeliveryAddressInfo deliveryAddressInfo) {
        final AddressInfo result = new AddressInfo();

        // Looked up once and reused for every missing component below.
        final String defaultValue = StringLookup.lookup(1343);

        // Missing entries fall back to the default value
        final DeliveryAddressInfo.Entry invalidatedEntry = new DeliveryAddressInfo.Entry(defaultValue, false);
        result.houseName = deliveryAddressInfo.getHouseName().or(invalidatedEntry).getValue();
        result.houseNumber = deliveryAddressInfo.getHouseNumber().or(invalidatedEntry).getValue();
        result.street = deliveryAddressInfo.getStreet().or(invalidatedEntry).getValue();
        result.locality = deliveryAddressInfo.getLocality().or(invalidatedEntry).getValue();
        result.town = deliveryAddressInfo.getTown().or(invalidatedEntry).getValue();
        result.county = deliveryAddressInfo.getCounty().or(invalidatedEntry).getValue();
        result.postalCode = deliveryAddressInfo.getPostalCode().or(invalidatedEntry).getValue();
        // Copied from the delivery address's getter with no default applied, unlike the other
        // components.
        result.countryName = deliveryAddressInfo.getCountryName();
        // Country is unwrapped by hand instead of via invalidatedEntry, so its fallback is the raw
        // default string rather than one passed through Entry.getValue.
        result.country = deliveryAddressInfo.getCountry().isPresent()
                ? deliveryAddressInfo.getCountry().get().getValue()
                : defaultValue;

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCounty() {
        return county;
    }

    /**
     * displayAddress can be null because the builder never sets it, so callers get an Optional.
     */
    public Optional<AddressDisplayInfo> getDisplayAddress() {
        return Optional.fromNullable(displayAddress);
    }

    public String getHouseName() {
        return this.houseName;
    }

    public String getHouseNumber() {
        return this.houseNumber;
    }

    public String getLocality() {
        return locality;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getStreet() {
        return street;
    }

    public String getTown() {
        return town;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: nine strings, then the display address.
        dest.writeString(this.houseName);
        dest.writeString(this.houseNumber);
        dest.writeString(this.street);
        dest.writeString(this.locality);
        dest.writeString(this.town);
        dest.writeString(this.county);
        dest.writeString(this.postalCode);
        dest.writeString(this.country);
        dest.writeString(this.countryName);
        dest.writeParcelable(this.displayAddress, flags);
    }
}
