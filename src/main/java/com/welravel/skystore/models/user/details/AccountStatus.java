/*
 * Maps account status strings to enum constants and back for JSON. Input is trimmed and matched
 * against the constant names ignoring case, and output is the lower-cased constant name, so each
 * constant survives a round trip.
 */
package com.welravel.skystore.models.user.details;

import com.welravel.skystore.support.arrow.collections.Iterables;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Arrays;

public enum AccountStatus {
    OK, NoSubscription, Debt, Unknown;

    @JsonCreator
    public static AccountStatus fromJsonValue(String value) {
        return fromString(value);
    }

    /**
     * Blank input yields null, not Unknown. Any other text is trimmed and compared to each name()
     * ignoring case: " Debt " gives Debt, while "closed" falls back to Unknown.
     */
    public static AccountStatus fromString(final String value) {
        final AccountStatus result;
        if (Strings.isNotBlank(value)) {
            final String tempValue = value.trim();
            final Optional<AccountStatus> optionalAccountStatus = Iterables.tryFind(Arrays.asList(values()),
                    input -> input.name().equalsIgnoreCase(tempValue));

            result = optionalAccountStatus.isPresent()
                    ? optionalAccountStatus.get()
                    : Unknown;
        } else {
            result = null;
        }

        return result;
    }

    @JsonValue
    public String toJsonValue() {
        return toString();
    }

    @Override
    public String toString() {
        // Lower-cases the name, so NoSubscription serializes as "nosubscription", which fromString
        // still accepts because it ignores case.
        return super.toString().toLowerCase();
    }
}
