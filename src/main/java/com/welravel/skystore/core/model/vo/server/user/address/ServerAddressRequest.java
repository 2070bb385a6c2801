/*
 * Immutable address assembled with the nested Builder before it is sent for validation. Each of
 * the seven parts has its own chained setter, and build() copies the builder's values into the
 * request's final fields. A part never set stays null, and later edits to the builder don't reach
 * requests already built.
 */
package com.welravel.skystore.core.model.vo.server.user.address;

/**
 * An address sent for validation.
 */
public class ServerAddressRequest {

    private final String houseName;
    private final String street;
    private final String locality;
    private final String town;
    private final String county;
    private final String country;
    private final String postalCode;

    /**
     * Private, so requests come only from Builder.build(); each part is copied field by field from
     * the builder.
     */
    private ServerAddressRequest(Builder builder) {
        houseName = builder.houseName;
        street = builder.street;
        locality = builder.locality;
        town = builder.town;
        county = builder.county;
        country = builder.country;
        postalCode = builder.postalCode;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getStreet() {
        return street;
    }

    public String getLocality() {
        return locality;
    }

    public String getTown() {
        return town;
    }

    public String getCounty() {
        return county;
    }

    public String getCountry() {
        return country;
    }

    public String getPostalCode() {
        return postalCode;
    }

    /**
     * Mutable and not synchronised; a builder can be reused, and each build() yields an
     * independent request holding the values present at that moment.
     */
    public static final class Builder {
        private String houseName;
        private String street;
        private String locality;
        private String town;
        private String county;
        private String country;
        private String postalCode;

        /**
         * Each setter returns the same builder, so calls chain in any order; setting a part twice
         * keeps the last value.
         */
        public Builder houseName(String houseName) {
            this.houseName = houseName;
            return this;
        }

        public Builder street(String street) {
            this.street = street;
            return this;
        }

        public Builder locality(String locality) {
            this.locality = locality;
            return this;
        }

        public Builder town(String town) {
            this.town = town;
            return this;
        }

        public Builder county(String county) {
            this.county = county;
            return this;
        }

        public Builder country(String country) {
            this.country = country;
            return this;
        }

        public Builder postalCode(String postalCode) {
            this.postalCode = postalCode;
            return this;
        }

        public ServerAddressRequest build() {
            return new ServerAddressRequest(this);
        }
    }
}
