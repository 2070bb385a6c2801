package com.welravel.skystore.core.model.vo.client.enumeration;

import java.util.Locale;

public enum UserAccountType {
    PRIMARY,
    SECONDARY,
    AUTHORISED_SECONDARY,
    GUEST;

    /**
     * Reads a stored name ("AUTHORISED_SECONDARY") or a server state ("AuthorisedSecondary"),
     * ignoring case and underscores. Null or an unknown value gives GUEST.
     */
    public static UserAccountType toUserAccountType(String value) {
        if (value != null) {
            String key = value.replace("_", "").toLowerCase(Locale.ROOT);
            for (UserAccountType type : values()) {
                if (type.name().replace("_", "").toLowerCase(Locale.ROOT).equals(key)) {
                    return type;
                }
            }
        }
        return GUEST;
    }
}
