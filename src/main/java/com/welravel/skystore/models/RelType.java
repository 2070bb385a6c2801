/*
 * Converts hypermedia link relation names to enum constants and back for Jackson. Each constant is
 * written as its lowercased name, so UserOptions becomes "useroptions". Reading matches the name
 * without regard to case, so that text reads back to the same constant. Any other non-blank text
 * becomes Unknown, and blank text becomes null.
 */
package com.welravel.skystore.models;

import com.welravel.skystore.support.arrow.collections.Iterables;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Arrays;

/** Hypermedia Relationship Types */
public enum RelType {
    Self,
    Next,
    Previous,
    Catalog,
    Category,
    Search,
    Asset,
    Entitlement,
    UserOptions,
    VideoOptions,
    PaymentOptions,
    Person,
    Genre,
    Trailer,
    Video,
    Image,
    BackgroundImage,
    Icon,
    Rating,
    Banners,
    Banner,
    Orders,
    GetHouseholdStbs,
    MyMovies,
    SearchAutoComplete,
    AdultPin,
    AdultPinCheck,
    AdultPinIgnore,
    AdultPinSet,
    SendToStb,
    SendToHouseholdStbs,
    External,
    SearchAddress,
    ValidateAddress,
    UserAddress,
    AddressList,
    Address,
    PaymentAccounts,
    TransactionPinCheck,
    PayWithAccount,
    Unknown, updatePreferences, structuredContent, acceptTandC, RevocationPolicy, AcceptMarketingPermissions, contactUs, paymentOptionsWithPromocode, HtmlLabel, Navigation, actionignore, setupPaymentAccount, paymentAccountDetails, mppdetails, setupMppAccount, mppinformation, userPaymentAccounts, completePaymentAccountSetup, favorite;

    @JsonCreator

    public static RelType fromJsonValue(String value) {
        // Blank text gives null. For other text, fromString always sets a constant, either a match
        // or Unknown, so the get() call has a value to return.
        return Strings.isBlank(value) ? null : fromString(value.toLowerCase()).get();
    }

    public static Optional<RelType> fromString(String value) {
        RelType result = null;

        if (Strings.isNotBlank(value)) {
            // Trimming before the match lets " Self " resolve to Self rather than Unknown.
            final String currency = value.trim();
            // case-insensitive match on the constant name; anything else maps to Unknown
            Optional<RelType> type = Iterables.tryFind(Arrays.asList(values()),
                    relType -> relType.name().equalsIgnoreCase(currency));
            result = type.isPresent() ? type.get() : Unknown;
        }

        return Optional.fromNullable(result);
    }

    @JsonValue
    public String toJsonValue() {
        return this.toString();
    }

    @Override
    public String toString() {
        // Lowercasing applies to the mixed-case constants too, so acceptTandC is written as
        // "acceptandc".
        return super.toString().toLowerCase();
    }
}
