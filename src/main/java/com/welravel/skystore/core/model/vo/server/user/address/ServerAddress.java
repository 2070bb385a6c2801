/*
 * Wraps the decoded "content" object of the reply; the getter returns null if the key was missing.
 */
package com.welravel.skystore.core.model.vo.server.user.address;

/**
 * The user's addresses response.
 */
public class ServerAddress {

    private ServerAddressContent content;

    public ServerAddressContent getContent() {
        return content;
    }
}
