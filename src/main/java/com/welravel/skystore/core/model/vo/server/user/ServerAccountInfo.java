/*
 * Pairs an account status with its id; the fields are package-private, so same-package classes may
 * assign them without the constructor.
 */
package com.welravel.skystore.core.model.vo.server.user;

public class ServerAccountInfo {

    String status;
    String accountId;

    public ServerAccountInfo() {
    }

    public ServerAccountInfo(String status, String accountId) {
        this.status = status;
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getStatus() {
        return status;
    }

}
