/*
 * Immutable payment request for an account, carrying a price, mode, token, address, campaign ids,
 * promo code and a security-protocol object. Callers start with
 * Builder.aServerTransactionConfirmRequest(), chain setters in any order and finish with build().
 * The private constructor copies each builder field into a final field. No check is made that any
 * value is present, so unset ones are null.
 */
package com.welravel.skystore.core.model.vo.server.payment;

import com.welravel.skystore.core.model.vo.client.ServerPurchaseAddressRequest;
import com.welravel.skystore.models.user.payment.SecurityTransactionProtocolVO;

import java.util.List;

public class PaymentRequestVO {

    private final String accountId;
    /**
     * Kept as a String and passed along as given; the class does no numeric parsing or formatting.
     */
    private final String totalPrice;
    private final String mode;
    private final String token;
    private final ServerPurchaseAddressRequest address;
    /**
     * Stores the same list reference the builder received, so changes the caller makes to that
     * list afterwards show through getCampaignIds().
     */
    private final List<String> campaignIds;
    private final String promoCode;
    private final SecurityTransactionProtocolVO securityTransactionProtocol;

    /**
     * Private, so build() is the only way in; it performs no validation, copying each of the eight
     * values exactly as set.
     */
    private PaymentRequestVO(Builder builder) {
        accountId = builder.accountId;
        totalPrice = builder.totalPrice;
        mode = builder.mode;
        token = builder.token;
        address = builder.address;
        campaignIds = builder.campaignIds;
        promoCode = builder.promoCode;
        securityTransactionProtocol = builder.securityTransactionProtocol;
    }

    public String getAccountId() {
        return accountId;
    }

    public ServerPurchaseAddressRequest getAddress() {
        return address;
    }

    public List<String> getCampaignIds() {
        return campaignIds;
    }

    public String getMode() {
        return mode;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public SecurityTransactionProtocolVO getSecurityTransactionProtocol() {
        return securityTransactionProtocol;
    }

    public String getToken() {
        return token;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    /**
     * Mutable and not synchronized, so one builder should be filled from a single thread before
     * build() is called.
     */
    public static class Builder {

        private String accountId;
        private String mode;
        private String token;
        private String totalPrice;
        private ServerPurchaseAddressRequest address;
        private List<String> campaignIds;
        private String promoCode;
        private SecurityTransactionProtocolVO securityTransactionProtocol;

        /**
         * Returns an empty builder; every field starts as null until its setter is called.
         */
        public static Builder aServerTransactionConfirmRequest() {
            return new Builder();
        }

        public Builder accountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public Builder address(ServerPurchaseAddressRequest address) {
            this.address = address;
            return this;
        }

        /**
         * Snapshots the builder's current values into a new object; calling it again after more
         * setters yields a different request.
         */
        public PaymentRequestVO build() {
            return new PaymentRequestVO(this);
        }

        /**
         * Holds the reference, not a copy; passing null leaves getCampaignIds() returning null.
         */
        public Builder campaignIds(List<String> campaignIds) {
            this.campaignIds = campaignIds;
            return this;
        }

        public Builder mode(String mode) {
            this.mode = mode;
            return this;
        }

        public Builder promoCode(String promoCode) {
            this.promoCode = promoCode;
            return this;
        }

        public Builder securityTransactionProtocol(SecurityTransactionProtocolVO securityTransactionProtocol) {
            this.securityTransactionProtocol = securityTransactionProtocol;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder totalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
            return this;
        }
    }
}
