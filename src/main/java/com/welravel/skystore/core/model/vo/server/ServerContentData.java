package com.welravel.skystore.core.model.vo.server;

/**
 * Details of an error response, such as the PIN attempts left.
 */
public class ServerContentData {

    private Integer availableAttempts;

    public Integer getAvailableAttempts() {
        return availableAttempts;
    }
}
