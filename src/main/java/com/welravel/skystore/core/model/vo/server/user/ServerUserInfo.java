/*
 * Carries a user's profile: email, profile id, username, first and family names, a
 * ServerAccountInfo, a state string and hypermedia links. Fields are package-private, so
 * same-package code can set them as well as the constructors.
 */
package com.welravel.skystore.core.model.vo.server.user;

import com.welravel.skystore.models.HypermediaLink;

import java.util.List;

public class ServerUserInfo {

    String email;
    String profileId;
    String username;
    String firstname;
    String familyname;
    ServerAccountInfo account;
    List<HypermediaLink> links;
    String state;

    public ServerUserInfo() {
    }

    /**
     * Takes state before links, unlike the field order; those two differ in type, but the five
     * leading parameters are all strings, so mixing up their order still compiles.
     */
    public ServerUserInfo(String email, String profileId, String username, String firstname, String familyname,
                          ServerAccountInfo account, String state, List<HypermediaLink> links) {
        this.email = email;
        this.profileId = profileId;
        this.username = username;
        this.firstname = firstname;
        this.familyname = familyname;
        this.account = account;
        this.links = links;
        this.state = state;
    }

    public ServerAccountInfo getAccount() {
        return account;
    }

    public String getEmail() {
        return email;
    }

    public String getFamilyname() {
        return familyname;
    }

    public String getFirstname() {
        return firstname;
    }

    public List<HypermediaLink> getLinks() {
        return links;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getState() {
        return state;
    }

    public String getUsername() {
        return username;
    }
}
