/*
 * Holds seven address strings for display and carries them across Android parcels. The Parcel
 * constructor reads the strings in exactly the order writeToParcel writes them. Every getter
 * passes the raw field through SanitizationUtils.sanitizeString before returning it.
 */
package com.welravel.skystore.models.user.details;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.SanitizationUtils;

@SuppressWarnings("unused")
public class AddressDisplayInfo implements Parcelable {

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<AddressDisplayInfo> CREATOR = new Parcelable.Creator<AddressDisplayInfo>() {

        @Override
        public AddressDisplayInfo createFromParcel(final Parcel source) {
            return new AddressDisplayInfo(source);
        }

        @Override
        public AddressDisplayInfo[] newArray(final int size) {
            return new AddressDisplayInfo[size];
        }
    };
    private String addressLine1;
    private String addressLine2;
    private String addressLine3;
    private String town;
    private String county;
    private String postalCode;
    private String country;

    /**
     * Private and empty; apart from the Parcel constructor, no code here sets the fields.
     */
    private AddressDisplayInfo() {
    }

    protected AddressDisplayInfo(Parcel in) {
        this.addressLine1 = in.readString();
        this.addressLine2 = in.readString();
        this.addressLine3 = in.readString();
        this.town = in.readString();
        this.county = in.readString();
        this.postalCode = in.readString();
        this.country = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the stored text through sanitizeString rather than the field itself, and every
     * getter below does the same.
     */
    public String getAddressLine1() {
        return SanitizationUtils.sanitizeString(addressLine1);
    }

    public String getAddressLine2() {
        return SanitizationUtils.sanitizeString(addressLine2);
    }

    public String getAddressLine3() {
        return SanitizationUtils.sanitizeString(addressLine3);
    }

    public String getCountry() {
        return SanitizationUtils.sanitizeString(country);
    }

    public String getCounty() {
        return SanitizationUtils.sanitizeString(county);
    }

    public String getPostalCode() {
        return SanitizationUtils.sanitizeString(postalCode);
    }

    public String getTown() {
        return SanitizationUtils.sanitizeString(town);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads back, so a new field must
        // go at the same position in both.
        dest.writeString(this.addressLine1);
        dest.writeString(this.addressLine2);
        dest.writeString(this.addressLine3);
        dest.writeString(this.town);
        dest.writeString(this.county);
        dest.writeString(this.postalCode);
        dest.writeString(this.country);
    }
}
