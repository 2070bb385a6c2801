/*
 * Pairs an entitlement id with its licence-issue string; both are set once in the constructor and
 * only read afterwards.
 */
package com.welravel.skystore.models.user.entitlement;

public class EntitlementDateItem {
    private String entitlementId;
    private String licenseIssue;

    public EntitlementDateItem(String entitlementId, String licenseIssue) {
        this.entitlementId = entitlementId;
        this.licenseIssue = licenseIssue;
    }

    public String getEntitlementId() {
        return entitlementId;
    }

    public String getLicenseIssue() {
        return licenseIssue;
    }
}
