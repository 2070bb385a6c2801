/*
 * Immutable holder for account details (email, username, first and family names, account and
 * profile ids, account type and an address endpoint), filled only through its nested Builder. The
 * Builder collects values through chained setters, and build copies them all into final fields. A
 * Builder can therefore be reused or changed afterwards without affecting instances already built.
 * No field is checked, and anything left unset stays null.
 */
package com.welravel.skystore.core.model.vo.client;

import com.welravel.skystore.core.model.vo.client.enumeration.UserAccountType;

@Deprecated
public class UserInfoVO {
    private final String email;
    private final String username;
    private final String accountId;
    private final String profileId;
    private final UserAccountType userAccountType;
    private final String addressEndpoint;
    private final String familyName;
    private final String firstName;

    /**
     * Copies all eight Builder fields. A new field must be added to the Builder, to this class and
     * to this constructor, or it stays null.
     */
    private UserInfoVO(final Builder builder) {
        this.email = builder.email;
        this.profileId = builder.profileId;
        this.username = builder.username;
        this.firstName = builder.firstName;
        this.familyName = builder.familyName;
        this.accountId = builder.accountId;
        this.userAccountType = builder.userAccountType;
        this.addressEndpoint = builder.addressEndpoint;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAddressEndpoint() {
        return addressEndpoint;
    }

    public String getEmail() {
        return email;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getProfileId() {
        return profileId;
    }

    public UserAccountType getUserAccountType() {
        return userAccountType;
    }

    public String getUsername() {
        return username;
    }

    public static class Builder {
        private String email;
        private String username;
        private String accountId;
        private String profileId;
        private UserAccountType userAccountType;
        private String addressEndpoint;
        private String familyName;
        private String firstName;

        /**
         * Static factory equal to new Builder(). Setters can be called in any order and repeated,
         * and the last value set wins.
         */
        public static Builder anUserInfoVO() {
            return new Builder();
        }

        public Builder accountId(final String accountId) {
            this.accountId = accountId;
            return this;
        }

        public Builder addressEndpoint(final String addressEndpoint) {
            this.addressEndpoint = addressEndpoint;
            return this;
        }

        /**
         * Each call creates a new UserInfoVO from the Builder's current values.
         */
        public UserInfoVO build() {
            return new UserInfoVO(this);
        }

        public Builder email(final String email) {
            this.email = email;
            return this;
        }

        public Builder familyName(final String familyName) {
            this.familyName = familyName;
            return this;
        }

        public Builder firstName(final String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder profileId(final String profileId) {
            this.profileId = profileId;
            return this;
        }

        public Builder userAccountType(final UserAccountType userAccountType) {
            this.userAccountType = userAccountType;
            return this;
        }

        public Builder username(final String username) {
            this.username = username;
            return this;
        }
    }
}
