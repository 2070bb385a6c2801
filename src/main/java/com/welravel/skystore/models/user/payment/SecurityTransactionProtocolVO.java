/*
 * Immutable value describing a protocol by name and version together with its
 * SecurityTransactionProtocolParametersVO, created through a fluent Builder. Jackson writes it as
 * an object with name, version and a nested securityTransactionProtocolParameters object, whose
 * own getters supply md and paRes.
 */
package com.welravel.skystore.models.user.payment;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;

public class SecurityTransactionProtocolVO {

    @JsonProperty private final String name;
    @JsonProperty private final String version;
    /**
     * Holds a reference to the parameters object. That class has only final fields and no setters,
     * so sharing one instance among several protocol objects cannot let one of them change
     * another.
     */
    @JsonProperty private final SecurityTransactionProtocolParametersVO securityTransactionProtocolParameters;

    public static class Builder {
        private String name;
        private String version;
        private SecurityTransactionProtocolParametersVO securityTransactionProtocolParameters;

        /**
         * Entry point for chaining name, version and securityTransactionProtocolParameters before
         * build, and any of them left out is null.
         */
        public static Builder aSecurityTransactionParametersVO() { return new Builder(); }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder securityTransactionProtocolParameters(SecurityTransactionProtocolParametersVO securityTransactionProtocolParameters) {
            this.securityTransactionProtocolParameters = securityTransactionProtocolParameters;
            return this;
        }

        public SecurityTransactionProtocolVO build() {
            return new SecurityTransactionProtocolVO(this);
        }
    }

    private SecurityTransactionProtocolVO(Builder builder) {
        this.name = builder.name;
        this.version = builder.version;
        this.securityTransactionProtocolParameters = builder.securityTransactionProtocolParameters;
    }

    @JsonGetter(value = "name")
    public String getName(){
        return name;
    }

    @JsonGetter(value = "version")
    public String getVersion(){
        return version;
    }

    @JsonGetter(value = "securityTransactionProtocolParameters")
    public SecurityTransactionProtocolParametersVO getSecurityTransactionProtocolParameters() {
        return securityTransactionProtocolParameters;
    }
}
