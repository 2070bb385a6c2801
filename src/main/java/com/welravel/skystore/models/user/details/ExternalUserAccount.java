/*
 * Holds an external account's status, id, hasValidStb flag and customer sub-type, and carries them
 * across Android parcels. The strings come back through SanitizationUtils, and the status comes
 * back as an Optional because it may be missing.
 */
package com.welravel.skystore.models.user.details;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.SanitizationUtils;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class ExternalUserAccount implements Parcelable {

    public static final Parcelable.Creator<ExternalUserAccount> CREATOR = new Parcelable.Creator<ExternalUserAccount>() {
        @Override
        public ExternalUserAccount createFromParcel(Parcel source) {
            return new ExternalUserAccount(source);
        }

        @Override
        public ExternalUserAccount[] newArray(int size) {
            return new ExternalUserAccount[size];
        }
    };

    private AccountStatus status;
    private String accountId;
    @JsonProperty("hasValidStb")
    private boolean hasValidStb;
    private String customerSubType;

    private ExternalUserAccount() {
    }

    protected ExternalUserAccount(Parcel in) {
        // The enum is written with writeSerializable, so this cast restores the same AccountStatus
        // constant.
        this.status = (AccountStatus) in.readSerializable();
        this.accountId = in.readString();
        // Boolean restored from one byte, where non-zero means true.
        this.hasValidStb = in.readByte() != 0;
        this.customerSubType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAccountId() {
        return SanitizationUtils.sanitizeString(accountId);
    }

    public String getCustomerSubType() {
        return SanitizationUtils.sanitizeString(customerSubType);
    }

    // Absent when no status was set, for example when AccountStatus.fromString returned null for a
    // blank value.
    public Optional<AccountStatus> getStatus() {
        return Optional.fromNullable(status);
    }

    public boolean hasValidStb() {
        return hasValidStb;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.status);
        dest.writeString(this.accountId);
        dest.writeByte((byte) (this.hasValidStb ? 1 : 0));
        dest.writeString(this.customerSubType);
    }
}
