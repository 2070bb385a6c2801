/*
 * Builds analytics events for the settings area. Each public method starts a fresh context from
 * the shared analytics module, adds section or link keys, and sends it either as a state view or
 * as a user action. Menu selections go through a content-type lookup first, and a selection with
 * no mapped name sends nothing.
 */
package com.welravel.skystore.presentation.settings;

import com.welravel.skystore.core.model.analytics.AnalyticDataKey;
import com.welravel.skystore.core.model.analytics.AnalyticsContext;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.module.model.analytics.AnalyticsModule;
import com.welravel.skystore.support.arrow.strings.Strings;

import lua.StringLookup;

public class SettingsAnalytics {

    /**
     * Obtained once per instance from the analytics module. Each method starts from newContext
     * rather than reusing data from an earlier event.
     */
    private final AnalyticsContext analyticsContext = AnalyticsModule.analytics();

    /**
     * Returns null for any content type not listed here. It also returns null for an account-link
     * item when the user neither has an account nor can link one. Example: SettingsAccountLink
     * with hasSkyAccount false and canLinkAccount true yields "link_account", the same name the
     * PIN management item gets.
     */
    private String mapContentTypeToAnalyticsLinkName(final ContentType contentType, final boolean hasSkyAccount, final boolean canLinkAccount) {
        String linkName = null;

        if (ContentType.SettingsAccountUser.equals(contentType))
            linkName = StringLookup.get(2281);
        else if (ContentType.SettingsAccountSignIn.equals(contentType))
            linkName = "sign_in";
        else if (ContentType.SettingsAccountPinManagement.equals(contentType))
            linkName = "link_account";
        else if (ContentType.SettingsAboutUs.equals(contentType))
            linkName = "find_out_more";
        else if (ContentType.SettingsFAQ.equals(contentType))
            linkName = "faq";
        else if (ContentType.SettingsEmail.equals(contentType))
            linkName = "email_us";
        else if (ContentType.SettingsStreaming.equals(contentType))
            linkName = "streaming_downloads";
        else if (ContentType.SettingsAutoPlay.equals(contentType))
            linkName = "streaming_auto_play";
        else if (ContentType.SettingsRateApp.equals(contentType))
            linkName = "rate_app";
        else if (ContentType.SettingsOtherApps.equals(contentType))
            linkName = "other_apps";
        else if (ContentType.SettingsTermsConditions.equals(contentType))
            linkName = "terms_conditions";
        else if (ContentType.SettingsLicenses.equals(contentType))
            linkName = "licenses";
        else if (ContentType.SettingsPrivacy.equals(contentType))
            linkName = "privacy";
        else if (ContentType.SettingsAccountLink.equals(contentType)) {
            // Having an account takes priority over being able to link one, so when both flags are
            // true the result is "sky_account".
            if (hasSkyAccount) {
                linkName = "sky_account";
            } else if (canLinkAccount) {
                linkName = "link_account";
            }
        }
        return linkName;
    }

    public void fireAnalyticsEmailUsBegin() {
        analyticsContext.newContext()
                .put(AnalyticDataKey.SECTION_0, "email_us")
                .trackState();
    }

    public void initializeSettingsSectionZeroAnalytics(final String screenName) {
        analyticsContext.newContext()
                .put(AnalyticDataKey.SECTION_0, screenName)
                .trackState();
    }

    public void linkAccountSuccessAnalytics() {
        analyticsContext.newContext()
                .put(AnalyticDataKey.SECTION_0, "link_account_complete")
                .trackState();
    }

    /**
     * Sends a FAQ state view, with the given name as the second section level.
     */
    public void onItemClickedHelpAnalytics(final String analyticsLinkName) {
        analyticsContext.newContext()
                .put(AnalyticDataKey.SECTION_0, "faq")
                .put(AnalyticDataKey.SECTION_1, analyticsLinkName)
                .trackState();
    }

    public void onItemSelectedSettingAnalytics(final ContentType menuItemContentType, final boolean hasSkyAccount, final boolean canLinkAccount) {
        final String analyticsLinkName = mapContentTypeToAnalyticsLinkName(menuItemContentType, hasSkyAccount, canLinkAccount);

        // Skips tracking when the lookup gives null or empty, so unmapped items produce no action
        // event.
        if (!Strings.isNullOrEmpty(analyticsLinkName)) {
            analyticsContext.newContext()
                    .put(AnalyticDataKey.LINK_AREA, "settings")
                    .put(AnalyticDataKey.LINK_NAME, analyticsLinkName)
                    .trackAction();
        }
    }

    /**
     * Unlike the state views above, sign-out is sent as an action in the settings link area.
     */
    public void signOutAnalytics() {
        analyticsContext.newContext()
                .put(AnalyticDataKey.LINK_AREA, "settings")
                .put(AnalyticDataKey.LINK_NAME, "sign_out")
                .trackAction();
    }

    public void userInfoSuccess() {
        analyticsContext.newContext()
                .put(AnalyticDataKey.SECTION_0, "change_details_complete")
                .trackState();
    }
}
