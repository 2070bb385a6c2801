/*
 * Carries one address found by postcode lookup as eight plain strings, with a constructor that
 * sets them all and getters that return them unchanged. No field is checked, trimmed or defaulted,
 * so any getter can return null, above all after the no-argument constructor.
 */
package com.welravel.skystore.core.model.vo.server.user.address;

public class ServerPostcodeLookupAddress {
    private String houseName;
    private String street;
    private String locality;
    private String town;
    private String county;
    private String country;
    private String postalCode;
    /**
     * countryName is stored next to country, and the class neither derives one from the other nor
     * checks that they agree.
     */
    private String countryName;

    /**
     * Leaves all eight fields null.
     */
    public ServerPostcodeLookupAddress() {}

    /**
     * All eight parameters are Strings, so swapping two of them, such as county and country,
     * compiles without complaint; callers must follow this exact order.
     */
    public ServerPostcodeLookupAddress(String houseName,
                                       String street,
                                       String locality,
                                       String town,
                                       String county,
                                       String country,
                                       String postalCode,
                                       String countryName) {
        this.houseName = houseName;
        this.street = street;
        this.locality = locality;
        this.town = town;
        this.county = county;
        this.country = country;
        this.postalCode = postalCode;
        this.countryName = countryName;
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

    public String getHouseName() {
        return houseName;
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
}
