/*
 * Immutable address payload for a purchase request, filled through its nested Builder. Jackson
 * serialises it under the lower-case keys named in the @JsonProperty annotations. The Builder
 * collects seven optional strings, and build copies them into final fields, so later setter calls
 * on the same Builder do not change an object already built. Of the setters, only postalCode
 * alters its value on the way in.
 */
package com.welravel.skystore.core.model.vo.client;

import com.fasterxml.jackson.annotation.JsonProperty;

import lua.StringLookup;

public class ServerPurchaseAddressRequest {

    @JsonProperty("housename")
    private final String houseName;

    @JsonProperty("street")
    private final String street;

    @JsonProperty("town")
    private final String town;

    @JsonProperty("locality")
    private final String locality;

    @JsonProperty("county")
    private final String county;

    @JsonProperty("postalcode")
    private final String postalCode;

    @JsonProperty("country")
    private final String country;

    /**
     * Any field the Builder never set stays null here and is passed to Jackson as null.
     */
    private ServerPurchaseAddressRequest(final Builder builder) {
        this.houseName = builder.houseName;
        this.street = builder.street;
        this.town = builder.town;
        this.locality = builder.locality;
        this.county = builder.county;
        this.postalCode = builder.postalCode;
        this.country = builder.country;
    }

    public static class Builder {

        private String houseName;
        private String street;
        private String town;
        private String locality;
        private String county;
        private String postalCode;
        private String country;

        /**
         * Static factory equal to new Builder(); every setter returns this so calls can be chained
         * before build.
         */
        public static Builder aPurchaseAddressVO() {
            return new Builder();
        }

        public ServerPurchaseAddressRequest build() {
            return new ServerPurchaseAddressRequest(this);
        }

        public Builder country(final String country) {
            this.country = country;
            return this;
        }

        public Builder county(final String county) {
            this.county = county;
            return this;
        }

        public Builder houseName(final String houseName) {
            this.houseName = houseName;
            return this;
        }

        public Builder locality(final String locality) {
            this.locality = locality;
            return this;
        }

        public Builder postalCode(final String postalCode) {
            // Removes every match of a looked-up regular expression before storing the code. A
            // null postalCode throws NullPointerException here, so callers must pass a value or
            // skip this setter.
            this.postalCode = postalCode.replaceAll(StringLookup.lookup(0x1c9), "");
            return this;
        }

        public Builder street(final String street) {
            this.street = street;
            return this;
        }

        public Builder town(final String town) {
            this.town = town;
            return this;
        }
    }

}
