/*
 * Holds a checked address in which each part is a ServerAddressValueObject rather than a bare
 * string, plus one overall validity flag. The flag is stored on its own and is never computed from
 * the parts. Jackson maps the JSON key "isValid" to the flag through the annotation.
 */
package com.welravel.skystore.core.model.vo.server.user.address;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ServerValidatedAddress {
    private ServerAddressValueObject houseName;
    private ServerAddressValueObject street;
    private ServerAddressValueObject locality;
    private ServerAddressValueObject town;
    private ServerAddressValueObject county;
    private ServerAddressValueObject country;
    private ServerAddressValueObject postalCode;
    /**
     * Without the explicit name, Jackson's bean naming would treat the isValid() getter as a
     * property called "valid", and the JSON key "isValid" would not bind here.
     */
    @JsonProperty(value = "isValid")
    private boolean isValid;

    /**
     * Leaves every part null and the flag false.
     */
    public ServerValidatedAddress() {}

    /**
     * The seven parts share one type, so the compiler cannot catch arguments passed out of order.
     */
    public ServerValidatedAddress(ServerAddressValueObject houseName,
                                  ServerAddressValueObject street,
                                  ServerAddressValueObject locality,
                                  ServerAddressValueObject town,
                                  ServerAddressValueObject county,
                                  ServerAddressValueObject country,
                                  ServerAddressValueObject postalCode,
                                  boolean isValid) {
        this.houseName = houseName;
        this.street = street;
        this.locality = locality;
        this.town = town;
        this.county = county;
        this.country = country;
        this.postalCode = postalCode;
        this.isValid = isValid;
    }

    public ServerAddressValueObject getCountry() {
        return country;
    }

    public ServerAddressValueObject getCounty() {
        return county;
    }

    public ServerAddressValueObject getHouseName() {
        return houseName;
    }

    public ServerAddressValueObject getLocality() {
        return locality;
    }

    public ServerAddressValueObject getPostalCode() {
        return postalCode;
    }

    public ServerAddressValueObject getStreet() {
        return street;
    }

    public ServerAddressValueObject getTown() {
        return town;
    }

    /**
     * Returns only the stored flag; a true value does not ensure that any part getter returns
     * non-null.
     */
    public boolean isValid() {
        return isValid;
    }
}
