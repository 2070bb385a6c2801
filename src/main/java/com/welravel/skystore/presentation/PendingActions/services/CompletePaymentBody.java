/*
 * Holds the two values sent as a complete-payment request body, a result URL and a provider, each
 * written to JSON through Jackson's @JsonProperty. Instances come either from the public
 * constructor or from the nested Builder, whose completePaymentSetup sets both values before build
 * copies them into the body.
 */
package com.welravel.skystore.presentation.PendingActions.services;

import com.welravel.skystore.models.ResponseDtoBase;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CompletePaymentBody extends ResponseDtoBase {

    @JsonProperty
    private final String resultUrl;
    @JsonProperty
    private final String provider;

    private CompletePaymentBody(Builder builder) {
        resultUrl = builder.resultUrl;
        provider = builder.provider;
    }

    public CompletePaymentBody(String resultUrl, String provider){
        this.resultUrl = resultUrl;
        this.provider = provider;
    }

    /**
     * Mutable staging object: build copies whatever completePaymentSetup last set, so calling
     * build without it yields null for both fields.
     */
    public static class Builder{

        String resultUrl;
        String provider;

        public static Builder aServerCompletePaymentSetup(){
            return new Builder();
        }

        public CompletePaymentBody build(){
            return new CompletePaymentBody(this);
        }

        public Builder completePaymentSetup(String resultUrl, String provider){
            this.resultUrl = resultUrl;
            this.provider = provider;
            return this;
        }
    }

}
