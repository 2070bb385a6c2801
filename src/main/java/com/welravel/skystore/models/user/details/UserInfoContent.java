/*
 * Holds a user's profile data: names, email, state, a profile id, an optional external account, a
 * remote download flag and a list of hypermedia links. Several fields are bound by Jackson to
 * lowercase JSON keys such as firstname and familyname. Getters return strings as stored, wrap the
 * account in an Optional and pass links through SanitizationUtils.sanitizeList, and tryGetLink
 * searches those links by relation type. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, with links last, so an added field must go into both at the same
 * position.
 */
package com.welravel.skystore.models.user.details;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.models.SanitizationUtils;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Represent a user's information content.
 */
public class UserInfoContent implements Parcelable {

    /**
     * The JSON keys are all lowercase, so each name field carries an explicit mapping to its key.
     */
    @JsonProperty("username")
    private String userName;

    @JsonProperty("firstname")
    private String firstName;

    @JsonProperty("familyname")
    private String familyName;

    @JsonProperty("fullname")
    private String fullName;

    private ExternalUserAccount account;
    private String profileId;

    private List<HypermediaLink> links;

    private String email;
    private String state;

    @JsonProperty("remoteDownload")
    private RemoteDownloadSpec remoteDownload;

    private UserInfoContent() {
    }

    //region Getters
    public String getUserName() {
        return userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getFullName() {
        return fullName;
    }

    public Optional<ExternalUserAccount> getAccount() {
        return Optional.fromNullable(account);
    }

    public List<HypermediaLink> getLinks() {
        return SanitizationUtils.sanitizeList(links);
    }

    public String getProfileId() {
        return profileId;
    }

    public String getEmail() {
        return email;
    }

    public String getState() {
        return state;
    }

    public boolean isRemoteDownloadEnabled() {
        // A missing remoteDownload object counts as disabled, so callers get false instead of a
        // NullPointerException.
        return remoteDownload == null ? false : remoteDownload.isEnabled();
    }
    //endregion

    //region Parcelable Support
    protected UserInfoContent(Parcel in) {
        userName = in.readString();
        firstName = in.readString();
        familyName = in.readString();
        fullName = in.readString();
        // Nested parcelables are read with the class loader of their creator's class. A null
        // account or remoteDownload that was written reads back as null.
        account = in.readParcelable(ExternalUserAccount.CREATOR.getClass().getClassLoader());
        profileId = in.readString();
        email = in.readString();
        state = in.readString();
        remoteDownload = in.readParcelable(RemoteDownloadSpec.CREATOR.getClass().getClassLoader());
        // Links are read last, because writeToParcel writes them last with writeTypedList.
        links = in.createTypedArrayList(HypermediaLink.CREATOR);
    }

    public static final Creator<UserInfoContent> CREATOR = new Creator<UserInfoContent>() {
        @Override
        public UserInfoContent createFromParcel(Parcel in) {
            return new UserInfoContent(in);
        }

        @Override
        public UserInfoContent[] newArray(int size) {
            return new UserInfoContent[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(firstName);
        dest.writeString(familyName);
        dest.writeString(fullName);
        dest.writeParcelable(account, flags);
        dest.writeString(profileId);
        dest.writeString(email);
        dest.writeString(state);
        dest.writeParcelable(remoteDownload, flags);
        dest.writeTypedList(links);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    //endregion

    //region Hypermedia Support
    public Optional<HypermediaLink> tryGetLink(RelType relType) {
        // Searches the sanitized list from getLinks rather than the raw field, by delegating to
        // HypermediaLink.findWithRelType.
        return HypermediaLink.findWithRelType(getLinks(), relType);
    }
    //endregion


}
