package com.welravel.skystore.models.user.details;

import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Names the payment methods an account can use and maps them to and from JSON strings. Matching is
 * by case-insensitive name, with Unknown for unrecognized text.
 */
public enum PaymentMode {
    DigitalWallet, MPP, CreditCard, Fake, MPPDigitalWallet, VoucherContent, SkyDEPayment, Free, Unknown;

    @JsonCreator
    public static PaymentMode fromJsonValue(final String value) {
        // Blank input gives null. Otherwise tolerantValueOf never returns absent, so get() always
        // has a value.
        return Strings.isBlank(value) ? null : tolerantValueOf(value).get();
    }

    private static Optional<PaymentMode> tolerantValueOf(final String value) {
        PaymentMode result;
        if (Strings.isNotBlank(value)) {
            // Case-insensitive match, falling back to Unknown
            result = Unknown;
            // Compares against toString(), which is the constant name here. Unlike AccountStatus,
            // the input is not trimmed, so "creditcard" gives CreditCard but " MPP " gives
            // Unknown.
            for (PaymentMode input : values()) {
                if (input.toString().equalsIgnoreCase(value)) {
                    result = input;
                    break;
                }
            }
        } else {
            result = null;
        }
        return Optional.fromNullable(result);
    }

    @JsonValue
    public String toJsonValue() {
        return toString();
    }
}
