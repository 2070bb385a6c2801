package com.welravel.skystore.core.model.vo.client.enumeration;

/**
 * Country of an address, by its ISO 3166 alpha-3 code.
 */
public enum CountryCode {
    GBR("GBR"),
    IRL("IRL"),
    INVALID("");

    private final String code;

    CountryCode(String code) {
        this.code = code;
    }

    public String code() {
        return code;
    }

    /**
     * Case-insensitive; null or an unknown code gives INVALID.
     */
    public static CountryCode fromCode(String code) {
        for (CountryCode countryCode : values()) {
            if (countryCode != INVALID && countryCode.code.equalsIgnoreCase(code)) {
                return countryCode;
            }
        }
        return INVALID;
    }
}
