/*
 * Builds the client user-info object from the server user content. It maps the user's state string
 * to an account type and picks the address-list link. The account id and address endpoint can be
 * absent from the response, and each has its own fallback.
 */
package com.welravel.skystore.core.model.converter;

import com.welravel.skystore.core.model.vo.client.UserInfoVO;
import com.welravel.skystore.core.model.vo.client.enumeration.UserAccountType;
import com.welravel.skystore.core.model.vo.server.user.ServerUserInfo;
import com.welravel.skystore.core.model.vo.server.user.ServerUserInfoContent;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.Map;

import lua.StringLookup;

public class UserInfoConverter implements Converter<ServerUserInfoContent, UserInfoVO> {

    private static final String PRIMARY = null;
    private static final String SECONDARY = null;
    private static final String AUTHORISED_SECONDARY = null;
    private static final String GUEST = null;
    private static final String ADDRESS_LIST = null;

    static {
        StringLookup.initStaticFields(UserInfoConverter.class, 300);
    }

    /**
     * Matching is case-insensitive through toLowerCase, so "Primary" and "PRIMARY" both give
     * PRIMARY. Each check returns at once. A null value or an unrecognised one, such as "admin",
     * falls back to GUEST.
     */
    private UserAccountType getUserAccountType(String userAccountType) {
        if (userAccountType != null) {
            String lowerCaseType = userAccountType.toLowerCase();
            if (lowerCaseType.equals("authorisedsecondary")) {
                return UserAccountType.AUTHORISED_SECONDARY;
            }
            if (lowerCaseType.equals("secondary")) {
                return UserAccountType.SECONDARY;
            }
            if (lowerCaseType.equals("primary")) {
                return UserAccountType.PRIMARY;
            }
            if (lowerCaseType.equals(StringLookup.lookup(882))) {
                return UserAccountType.GUEST;
            }
        }
        return UserAccountType.GUEST;
    }

    @Override
    public UserInfoVO convertFromServerVO(ServerUserInfoContent serverVO, Map<String, String> headers) {
        ServerUserInfo serverUserInfo = serverVO.getContent();
        // The account id stays null when the response has no account object.
        String accountId = null;
        if (serverVO.getContent().getAccount() != null) {
            accountId = serverVO.getContent().getAccount().getAccountId();
        }
        // Without an address-list link, the endpoint is the href of HypermediaLink.EMPTY.
        Optional<HypermediaLink> addressLink = HypermediaLink.findWithRelType(serverUserInfo.getLinks(), RelType.AddressList);
        // The account type is derived from the user's state field, not from a dedicated type
        // field.
        return UserInfoVO.Builder.anUserInfoVO()
                .email(serverUserInfo.getEmail())
                .profileId(serverUserInfo.getProfileId())
                .username(serverUserInfo.getUsername())
                .firstName(serverUserInfo.getFirstname())
                .familyName(serverUserInfo.getFamilyname())
                .accountId(accountId)
                .userAccountType(getUserAccountType(serverUserInfo.getState()))
                .addressEndpoint(addressLink.or(HypermediaLink.EMPTY).getHRef())
                .build();
    }

}
