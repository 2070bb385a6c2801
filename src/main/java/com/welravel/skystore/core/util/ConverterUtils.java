/*
 * Helpers that turn server and navigation data into older client objects and manage the credit
 * label kept in preferences. The two label helpers and getDigitalWalletValue all write the same
 * preference key, so whichever runs last decides the stored text. The other methods are
 * independent of each other and of preferences.
 */
package com.welravel.skystore.core.util;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.vo.client.MenuContentVO;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.model.vo.server.menu.ServerMenuContent;
import com.welravel.skystore.core.model.vo.server.user.address.AddressValueObjectVO;
import com.welravel.skystore.core.model.vo.server.user.address.ServerAddressValueObject;
import com.welravel.skystore.core.model.vo.server.video.ServerVideoItem;
import com.welravel.skystore.core.model.vo.server.video.ServerVideoOptionsContentOld;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.converter.ConverterModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.models.platform.navigation.NavigationDto;
import com.welravel.skystore.models.user.details.PaymentAccounts;
import com.welravel.skystore.support.preferences.SkyPreferences;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lua.StringLookup;

public class ConverterUtils {

    public static void addVouchersLabelWithParameters(final String currencySymbol, final String formatTest) {
        // Stored under the key getDigitalWalletValue writes and the side menu reads.
        SkyPreferencesModule.skyPreferences().addOrUpdateString(StringLookup.get(1719), currencySymbol + formatTest + StringLookup.get(1354) + MainAppModule.mainApp().getString(R.string.constant_credit_label));
    }

    public static void addVouchersLabelWithoutParameters(final SkyPreferences skyPreferences) {
        // Clears the label by storing an empty string under the same key.
        skyPreferences.addOrUpdateString(StringLookup.get(1719), "");
    }

    @Deprecated
    public static ArrayList<MenuItemVO> buildLegacyFAQMenuSelectionPath(List<MenuItemVO> menuItemVOList) {
        // The RentOnYourSkyBox path wins. The SettingsFAQ path is tried only when that path is
        // null, and the result can still be null.
        ArrayList<MenuItemVO> selectionPath = MenuItemVO.getChildPath(menuItemVOList, ContentType.RentOnYourSkyBox.getNavId());
        if (selectionPath == null) {
            selectionPath = MenuItemVO.getChildPath(menuItemVOList, ContentType.SettingsFAQ.getNavId());
        }
        return selectionPath;
    }

    @Deprecated
    public static List<MenuItemVO> buildLegacySettingsMenu(NavigationDto navigation) {
        // The converter is given an empty map and its result is cast to MenuContentVO, which
        // throws ClassCastException if another type comes back.
        return ((MenuContentVO) ConverterModule.menuItemConverterFactory().createConverter()
                .convertFromServerVO(ServerMenuContent.buildFromNewDto(navigation), Collections.emptyMap()))
                .getSettings();
    }


    @Deprecated
    public static AddressValueObjectVO convertToAddressValueObjectVO(ServerAddressValueObject addressValueObject) {
        // Null input gives null; otherwise only the value and the validity flag are carried over.
        if (addressValueObject != null) {
            return AddressValueObjectVO.Builder.aAddressValueObjectVO()
                    .value(addressValueObject.getValue())
                    .isValid(addressValueObject.isValid())
                    .build();
        } else {
            return null;
        }
    }

    @Deprecated
    public static String findTrailerVideoLinkInTrailerOptions(ServerVideoOptionsContentOld trailerOptionsResult) {

        String rel = RelType.Trailer.toString();

        // Only the first video's links are searched, returning the href of the first link whose
        // rel equals the Trailer name. The result is null when the options are null, there are no
        // videos, the links are null or nothing matches.
        if (null != trailerOptionsResult) {
            List<ServerVideoItem> videos = trailerOptionsResult.getContent().getVideos();
            if (videos.size() > 0) {
                List<HypermediaLink> links = videos.get(0).getLinks();
                if (null != links) {
                    for (HypermediaLink link : links) {
                        if (rel.equals(link.getRel())) {
                            return link.getHRef();
                        }
                    }
                }
            }
        }
        return null;
    }

    @Deprecated
    public static String getDigitalWalletValue(final PaymentAccounts paymentAccount) {
        BigDecimal amount = null;
        StringBuilder formatTest = new StringBuilder();
        // The balance is parsed from its string form; paymentAccount itself must not be null, but
        // its balance may be.
        if (paymentAccount.getBalance() != null) {
            amount = new BigDecimal(paymentAccount.getBalance()
                    .toString());
        }

        if (amount != null) {
            // CEILING rounds up to two decimals, e.g. 12.341 becomes 12.35 and 5 becomes 5.00;
            // with no balance the amount part is empty.
            amount = amount.setScale(2, RoundingMode.CEILING);
            formatTest.append(amount);
        } else {
            formatTest.append("");
        }
        // With a currency symbol the same text is stored and returned, e.g. "£12.35 " followed by
        // the credit label; without one an empty label is stored and null is returned.
        if (paymentAccount.getCurrencySymbol() != null) {
            SkyPreferencesModule.skyPreferences().addOrUpdateString(StringLookup.get(1719), paymentAccount.getCurrencySymbol() + formatTest.toString() + " " + MainAppModule.mainApp().getString(R.string.constant_credit_label));
            return paymentAccount.getCurrencySymbol().toString() + formatTest.toString() + " " + MainAppModule.mainApp().getString(R.string.constant_credit_label);
        }
        SkyPreferencesModule.skyPreferences().addOrUpdateString(StringLookup.get(1719), "");
        return null;
    }


    @Deprecated
    public static String stripCurlyBraceParams(String s) {
        // Removes every brace-delimited segment, and an unclosed brace drops the rest of the
        // string, e.g. "a{b}c{d" becomes "ac{d" and then "ac".
        if (s != null) {
            int i = s.indexOf('{');
            while (i > -1) {
                int j = s.indexOf('}', i);
                j = (j > i ? j : s.length());

                if (j > i) {
                    s = s.substring(0, i) + ((j < s.length()) ? s.substring(j + 1, s.length()) : "");
                }

                i = s.indexOf('{');
            }
        }

        return s;
    }

    @Deprecated
    public static String stripParameters(String url) {
        if (url == null) {
            return url;
        }

        // Cuts at the first question mark, e.g. "/path?a=1" gives "/path"; a string without one is
        // returned unchanged.
        int i = url.indexOf("?");
        return (i != -1 ? url.substring(0, i) : url);
    }
}
