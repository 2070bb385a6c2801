/*
 * Immutable value pairing md and paRes, assembled through its nested Builder and written by
 * Jackson under exactly those two keys, as named in the @JsonGetter annotations.
 */
package com.welravel.skystore.models.user.payment;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;

public class SecurityTransactionProtocolParametersVO {

    @JsonProperty private final String md;
    @JsonProperty private final String paRes;

    public static class Builder {
        private String md;
        private String paRes;

        /**
         * Starts a fresh builder, and any field left unset stays null in the built object.
         */
        public static Builder aSecurityTransactionProtocolParametersVO() { return new Builder(); }

        public Builder md(String md) {
            this.md = md;
            return this;
        }

        public Builder paRes(String paRes) {
            this.paRes = paRes;
            return this;
        }

        /**
         * Copies the builder's current values, so later setter calls on the same builder don't
         * change an object that was already built.
         */
        public SecurityTransactionProtocolParametersVO build() {
            return new SecurityTransactionProtocolParametersVO(this);
        }
    }

    private SecurityTransactionProtocolParametersVO(Builder builder) {
        this.md = builder.md;
        this.paRes = builder.paRes;
    }

    @JsonGetter(value = "md")
    public String getMd() {
        return md;
    }

    @JsonGetter(value = "paRes")
    public String getPaRes(){
        return paRes;
    }
}
