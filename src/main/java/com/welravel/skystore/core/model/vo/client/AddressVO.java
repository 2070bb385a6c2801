/*
 * Represents a postal address with a list of set-top boxes, passed between Android components as a
 * Parcelable and built either through its Builder or from one of two address DTOs. The DTO
 * factories fill every text part and attach an immutable empty box list, except for an invalid
 * delivery address, which yields an all-null instance. getOneLineAddress and getMultiLineAddress
 * share one formatter that skips blank parts and joins the rest with a comma or a newline.
 * writeToParcel and the Parcel constructor must keep the same field order, since a parcel carries
 * no field names.
 */
package com.welravel.skystore.core.model.vo.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.core.model.vo.client.enumeration.CountryCode;
import com.welravel.skystore.models.user.details.AddressInfo;
import com.welravel.skystore.models.user.details.DeliveryAddressInfo;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lua.StringLookup;

@Deprecated
public class AddressVO implements Parcelable {

    private static final String ADDRESS_NEW_LINE_SEPARATOR = null;
    private static final String ADDRESS_COMMA_SEPARATOR = null;

    static {
        // Runs once when the class is loaded, so it comes before every StringLookup.get call made
        // by this class.
        StringLookup.init(AddressVO.class, 210);
    }

    public static final Creator<AddressVO> CREATOR = new Creator<AddressVO>() {
        @Override
        public AddressVO createFromParcel(final Parcel in) {
            return new AddressVO(in);
        }

        @Override
        public AddressVO[] newArray(final int size) {
            return new AddressVO[size];
        }
    };
    private final String id;
    private final String houseName;
    private final String street;
    private final String town;
    private final String county;
    private final String postalCode;
    private final String sendToAllStbsUrl;
    private final List<StbVO> stbs;
    private final CountryCode country;
    private final String locality;

    /**
     * Reads fields in exactly the order writeToParcel writes them, with the country as a
     * serialized CountryCode; changing either order alone would shift every later value. The box
     * list is always a new ArrayList filled from the parcel.
     */
    public AddressVO(final Parcel in) {
        id = in.readString();
        houseName = in.readString();
        street = in.readString();
        locality = in.readString();
        town = in.readString();
        county = in.readString();
        country = (CountryCode) in.readSerializable();
        postalCode = in.readString();
        sendToAllStbsUrl = in.readString();
        stbs = new ArrayList<>();
        in.readList(stbs, StbVO.class.getClassLoader());
    }

    private AddressVO(final Builder builder) {
        id = builder.id;
        houseName = builder.houseName;
        street = builder.street;
        locality = builder.locality;
        town = builder.town;
        county = builder.county;
        country = builder.country;
        postalCode = builder.postalCode;
        sendToAllStbsUrl = builder.sendToAllStbsUrl;
        stbs = builder.stbs;
    }

    public static AddressVO buildFromNewDto(AddressInfo addressInfo) {
        // One looked-up string serves as both the id and the send-to-all URL; the box list is the
        // immutable empty list, so adding boxes to it throws.
        String storedValue = StringLookup.get(1346);
        return Builder.anAddressVO().id(storedValue)
                .houseName(addressInfo.getHouseName())
                .street(addressInfo.getStreet())
                .locality(addressInfo.getLocality())
                .town(addressInfo.getTown())
                .county(addressInfo.getCounty())
                .country(CountryCode.fromCode(addressInfo.getCountryName()))
                .postalCode(addressInfo.getPostalCode())
                .sendToAllStbsUrl(storedValue)
                .stbs(Collections.<StbVO>emptyList()).build();
    }

    public static AddressVO buildFromNewDto(DeliveryAddressInfo deliveryAddressInfo) {
        // An invalid delivery address yields an instance whose every field, including the box
        // list, is null.
        if (!deliveryAddressInfo.isValid()) {
            return Builder.anAddressVO().build();
        }
        // Each part goes through sanitize, so a missing or invalid entry becomes an empty string
        // rather than null; the country is looked up from that string.
        return Builder.anAddressVO().id("")
                .houseName(sanitize(deliveryAddressInfo.getHouseName()))
                .street(sanitize(deliveryAddressInfo.getStreet()))
                .locality(sanitize(deliveryAddressInfo.getLocality()))
                .town(sanitize(deliveryAddressInfo.getTown()))
                .county(sanitize(deliveryAddressInfo.getCounty()))
                .country(CountryCode.fromCode(sanitize(deliveryAddressInfo.getCountry())))
                .postalCode(sanitize(deliveryAddressInfo.getPostalCode()))
                .sendToAllStbsUrl("")
                .stbs(Collections.<StbVO>emptyList()).build();
    }

    /**
     * Despite the parameter names, the second argument is the text that gets printed, and it is
     * prefixed with the line separator only when the first argument is not blank. For the street,
     * with house name "12", street "High St" and separator ", " this returns ", High St", while
     * with a blank house name it returns just "High St".
     */
    private String checkAndCleanWithSeparator(final String addressPart, final String separator, final String addressLineSeparator) {
        if (checkClean(addressPart)) {
            return cleanWithSeparator(separator, addressLineSeparator);
        } else {
            return cleanWithSeparator(separator, "");
        }
    }

    /**
     * True only for non-null text with at least one non-whitespace character.
     */
    private boolean checkClean(final String addressPart) {
        return addressPart != null && !addressPart.trim().equals("");
    }

    /**
     * Returns the trimmed text with the separator in front, or an empty string when the text is
     * null or blank, so blank parts add nothing to the joined address.
     */
    private String cleanWithSeparator(final String addressPart, final String separator) {
        if (checkClean(addressPart)) {
            return separator + addressPart.trim();
        }
        return "";
    }

    private String getAddressLineString(final String addressLineSeparator) {
        final StringBuilder builder = new StringBuilder();
        // The house name is never prefixed, as it starts the line.
        builder.append(cleanWithSeparator(getHouseName(), ""));
        builder.append(checkAndCleanWithSeparator(getHouseName(), getStreet(), addressLineSeparator));
        builder.append(cleanWithSeparator(getLocality(), addressLineSeparator));
        builder.append(cleanWithSeparator(getTown(), addressLineSeparator));
        builder.append(cleanWithSeparator(getCounty(), addressLineSeparator));
        builder.append(cleanWithSeparator(getPostalCode(), addressLineSeparator));
        // Example with house name "12", street "High St", town "Leeds" and the rest null, using ",
        // ": "12" + ", High St" + ", Leeds" gives "12, High St, Leeds". The final trim strips
        // surrounding whitespace, such as a leading newline in the multi-line form when house name
        // and street are blank.
        return builder.toString().trim();
    }

    /**
     * Returns the entry value only when the entry is present and reports itself valid; otherwise
     * an empty string.
     */
    private static String sanitize(final Optional<DeliveryAddressInfo.Entry> deliveryAddressEntry) {
        return deliveryAddressEntry.isPresent() && deliveryAddressEntry.get().isValid() ? deliveryAddressEntry.get().getValue() : "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CountryCode getCountry() {
        return country;
    }

    public String getCountryString() {
        // A null country reports the code of CountryCode.INVALID instead of throwing.
        return country != null ? country.code() : CountryCode.INVALID.code();
    }

    public String getCounty() {
        return county;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getId() {
        return id;
    }

    public String getLocality() {
        return locality;
    }

    public String getMultiLineAddress() {
        return getAddressLineString("\n");
    }

    public String getOneLineAddress() {
        return getAddressLineString(", ");
    }

    public String getPostalCode() {
        return postalCode;
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<StbVO> getSTBs() {
        return stbs;
    }

    public String getSendToAllStbsUrl() {
        return sendToAllStbsUrl;
    }

    public String getStreet() {
        return street;
    }

    public String getTown() {
        return town;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(id);
        dest.writeString(houseName);
        dest.writeString(street);
        dest.writeString(locality);
        dest.writeString(town);
        dest.writeString(county);
        dest.writeSerializable(country);
        dest.writeString(postalCode);
        dest.writeString(sendToAllStbsUrl);
        dest.writeList(stbs);
    }


    public static final class Builder {
        private String id;
        private String houseName;
        private String street;
        private String town;
        private String county;
        private String postalCode;
        private String sendToAllStbsUrl;
        private List<StbVO> stbs;
        private CountryCode country;
        private String locality;

        public Builder() {
        }

        /**
         * Copies every field of an existing instance so a changed copy can be built; the box list
         * reference is shared, not copied.
         */
        public Builder(AddressVO copy) {
            this.id = copy.id;
            this.houseName = copy.houseName;
            this.street = copy.street;
            this.locality = copy.locality;
            this.town = copy.town;
            this.county = copy.county;
            this.country = copy.country;
            this.postalCode = copy.postalCode;
            this.sendToAllStbsUrl = copy.sendToAllStbsUrl;
            this.stbs = copy.stbs;
        }

        public static Builder anAddressVO() {
            return new Builder();
        }

        public AddressVO build() {
            return new AddressVO(this);
        }

        public Builder country(CountryCode country) {
            this.country = country;
            return this;
        }

        public Builder county(String county) {
            this.county = county;
            return this;
        }

        public Builder houseName(String houseName) {
            this.houseName = houseName;
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder locality(String locality) {
            this.locality = locality;
            return this;
        }

        public Builder postalCode(String postalCode) {
            this.postalCode = postalCode;
            return this;
        }

        public Builder sendToAllStbsUrl(String sendToAllStbsUrl) {
            this.sendToAllStbsUrl = sendToAllStbsUrl;
            return this;
        }

        public Builder stbs(List<StbVO> stbs) {
            this.stbs = stbs;
            return this;
        }

        public Builder street(String street) {
            this.street = street;
            return this;
        }

        public Builder town(String town) {
            this.town = town;
            return this;
        }
    }
}
