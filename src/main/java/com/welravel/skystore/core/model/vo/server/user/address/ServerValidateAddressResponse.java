/*
 * Holds the decoded "content" object of an address validation reply; null if absent.
 */
package com.welravel.skystore.core.model.vo.server.user.address;

public class ServerValidateAddressResponse {

    private ServerValidatedAddress content;

    public ServerValidatedAddress getContent() {
        return content;
    }
}
