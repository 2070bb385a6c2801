/*
 * Wraps a single ServerParentalPin in the field content, which has a getter but no setter.
 */
package com.welravel.skystore.core.model.vo.server.parentalpin;

public class ServerParentalPinContent {

    private ServerParentalPin content;

    public ServerParentalPin getContent() {
        return content;
    }
}
