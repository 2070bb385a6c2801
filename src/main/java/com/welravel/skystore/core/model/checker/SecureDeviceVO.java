/*
 * Value object for a device security verdict: whether the device is secure, whether to show the
 * blacklisted-apps dialog, and the blacklisted app names. Instances are made only through the
 * nested Builder, obtained from the static Builder() factories. The copy factory seeds a builder
 * from an existing instance so single fields can be changed. Fields are final, but the list is
 * shared by reference, not copied.
 */
package com.welravel.skystore.core.model.checker;

import java.util.ArrayList;
import java.util.List;

public class SecureDeviceVO {
    private final boolean isSecure;
    private final boolean showBlackListedAppsDialog;
    private final List<String> blackListedApps;

    private SecureDeviceVO(Builder builder) {
        isSecure = builder.isSecure;
        showBlackListedAppsDialog = builder.showBlackListedAppsDialog;
        blackListedApps = builder.blackListedApps;
    }

    public static Builder Builder() {
        return new Builder();
    }

    /**
     * The copy shares the same list object as the source, so changes made through one are seen by
     * the other.
     */
    public static Builder Builder(SecureDeviceVO copy) {
        Builder builder = new Builder();
        builder.isSecure = copy.isSecure;
        builder.showBlackListedAppsDialog = copy.showBlackListedAppsDialog;
        builder.blackListedApps = copy.blackListedApps;
        return builder;
    }

    public List<String> getBlackListedApps() {
        return blackListedApps;
    }

    public boolean isSecure() {
        return isSecure;
    }

    public boolean showBlackListedAppsDialog() {
        return showBlackListedAppsDialog;
    }

    public static final class Builder {
        private boolean isSecure;
        private boolean showBlackListedAppsDialog;
        /**
         * Defaults to an empty list, so building without calling blackListedApps yields a non-null
         * list. Passing null stores null.
         */
        private List<String> blackListedApps = new ArrayList<String>();

        private Builder() {
        }

        public Builder blackListedApps(List<String> val) {
            blackListedApps = val;
            return this;
        }

        public SecureDeviceVO build() {
            return new SecureDeviceVO(this);
        }

        public Builder isSecure(boolean val) {
            isSecure = val;
            return this;
        }

        public Builder showBlackListedAppsDialog(boolean val) {
            showBlackListedAppsDialog = val;
            return this;
        }
    }
}
