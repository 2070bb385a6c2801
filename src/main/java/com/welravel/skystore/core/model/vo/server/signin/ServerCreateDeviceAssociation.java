/*
 * Read-only pair of strings; no constructor or setter is declared, so the shown code only reads
 * them.
 */
package com.welravel.skystore.core.model.vo.server.signin;

public class ServerCreateDeviceAssociation {

    private String associated;
    private String uniqueId;

    public String getAssociated() {
        return associated;
    }

    public String getUniqueId() {
        return uniqueId;
    }

}
