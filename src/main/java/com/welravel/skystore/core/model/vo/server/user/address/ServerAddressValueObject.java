package com.welravel.skystore.core.model.vo.server.user.address;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One part of a validated address: its value and whether the server accepted it.
 */
public class ServerAddressValueObject {

    private String value;
    @JsonProperty(value = "isValid")
    private boolean isValid;

    public String getValue() {
        return value;
    }

    public boolean isValid() {
        return isValid;
    }
}
