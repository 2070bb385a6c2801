/*
 * Holds one status string, package-private so same-package code may set it without the
 * constructor.
 */
package com.welravel.skystore.core.model.vo.server.user;

public class ServerUserInfoPartyInfoCbs {

    String status;

    public ServerUserInfoPartyInfoCbs() {
    }

    public ServerUserInfoPartyInfoCbs(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

}
