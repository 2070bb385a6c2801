/*
 * Checks that each converter turns server JSON into the client value objects. Every test parses a
 * JSON literal through read, which uses the shared object mapper, then passes the result to a
 * converter's convertFromServerVO and asserts on the VO it returns. The tests share no state, and
 * each one builds its own converter. The JSON is written with single quotes so it fits in Java
 * strings without escapes.
 */
package com.welravel.skystore.core.model.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welravel.skystore.core.model.vo.client.AddressVO;
import com.welravel.skystore.core.model.vo.client.HelpQuestionAnswerVO;
import com.welravel.skystore.core.model.vo.client.ParentalPinStateVO;
import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.core.model.vo.client.SearchSuggestionItemVO;
import com.welravel.skystore.core.model.vo.client.UserInfoVO;
import com.welravel.skystore.core.model.vo.client.enumeration.CountryCode;
import com.welravel.skystore.core.model.vo.client.enumeration.PinChangeState;
import com.welravel.skystore.core.model.vo.client.enumeration.UserAccountType;
import com.welravel.skystore.core.model.vo.server.faq.ServerFaqDetailContent;
import com.welravel.skystore.core.model.vo.server.parentalpin.ServerParentalPinContent;
import com.welravel.skystore.core.model.vo.server.suggest.ServerSuggestionsList;
import com.welravel.skystore.core.model.vo.server.user.ServerUserInfoContent;
import com.welravel.skystore.core.model.vo.server.user.address.ServerPostcodeLookupList;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.Availability;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/**
 * Server JSON read as the GET requests read it (the app's object mapper), then converted.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvertersTest {

    /**
     * Swaps every single quote for a double quote before parsing, so {'a':'b'} becomes {"a":"b"}.
     * A value in these literals therefore cannot hold an apostrophe of its own. Parsing goes
     * through ObjectMapperModule's mapper, so whatever that mapper is set to accept or reject
     * applies to every test here.
     */
    private static <T> T read(String json, Class<T> type) throws Exception {
        return ObjectMapperModule.objectMapper().readValue(json.replace('\'', '"'), type);
    }

    @Test
    public void userInfoTakesTheAccountTypeFromTheStateAndTheAddressLink() throws Exception {
        // The state string AuthorisedSecondary and the link with rel addresslist are the inputs
        // the assertions below expect to be mapped. The extra 'unknown' field has no matching
        // property, so the mapper must accept it for this test to pass.
        ServerUserInfoContent content = read("{'content':{'email':'a@b.c','profileId':'p1','username':'ann','firstname':'Ann',"
                + "'familyname':'Lee','state':'AuthorisedSecondary','account':{'status':'ok','accountId':'acc1'},"
                + "'links':[{'rel':'addresslist','href':'http://h/addresses'}],'unknown':1}}", ServerUserInfoContent.class);

        UserInfoVO userInfo = new UserInfoConverter().convertFromServerVO(content, Collections.emptyMap());

        assertEquals(UserAccountType.AUTHORISED_SECONDARY, userInfo.getUserAccountType());
        // The account id is taken from the nested account object, not from the top level of
        // content.
        assertEquals("acc1", userInfo.getAccountId());
        assertEquals("http://h/addresses", userInfo.getAddressEndpoint());
        // The type is stored by name and read back from the preferences the same way.
        assertEquals(UserAccountType.AUTHORISED_SECONDARY, UserAccountType.toUserAccountType(userInfo.getUserAccountType().toString()));
        // A null name, as when nothing has been stored, gives GUEST rather than failing.
        assertEquals(UserAccountType.GUEST, UserAccountType.toUserAccountType(null));
    }

    @Test
    public void parentalPinWithoutRateLimitIsDisabledAndStartsAtConfirm() throws Exception {
        // Both payloads say enabled:true. Only the first carries verificationRateLimit, the
        // attempt counts and a hash.
        ParentalPinStateVO withLimit = new ParentalPinConverter().convertFromServerVO(read(
                "{'content':{'enabled':true,'verificationRateLimit':'18','hash':'h','availableAttempts':2,'totalAttempts':3}}",
                ServerParentalPinContent.class), null);
        ParentalPinStateVO withoutLimit = new ParentalPinConverter().convertFromServerVO(read(
                "{'content':{'enabled':true}}", ServerParentalPinContent.class), null);

        assertTrue(withLimit.isEnabled());
        // The available-attempts count comes through as an Integer, so it is compared with
        // Integer.valueOf rather than a bare int.
        assertEquals(Integer.valueOf(2), withLimit.getAvailableAttempts());
        // The state comes out as Confirm even though neither payload has a field naming a state.
        assertEquals(PinChangeState.Confirm, withLimit.getState());
        // Without a rate limit the converter reports the PIN as disabled, although the server sent
        // enabled:true.
        assertFalse(withoutLimit.isEnabled());
    }

    @Test
    public void programmeDetailsKeepAPreOrderOffersAvailability() throws Exception {
        // The mapper reads the EST offer into AssetDetailModel, and the converter must carry its
        // Availability value through unchanged.
        ProgrammeDetailsWrapperVO details = new ProgrammeDetailsWrapperConverter().convertFromServerVO(read(
                "{'title':'Film','offers':[{'type':'EST','availability':'PreOrder'}]}", AssetDetailModel.class), null);

        // PreOrder is the first and only offer's availability, read back through the wrapper's
        // offers list.
        assertEquals(Availability.PreOrder, details.getOffers().get(0).getAvailability());
    }

    @Test
    public void postcodeLookupGivesOneAddressPerResultWithItsCountry() throws Exception {
        // The second result has no house name and no postcode, and its country code is
        // unrecognised.
        List<AddressVO> addresses = new AddressLookupConverter().convertFromServerVO(read(
                "{'content':[{'houseName':'1','street':'High St','town':'Leeds','postalCode':'LS1 1AA','country':'GBR'},"
                        + "{'street':'Main St','town':'Cork','country':'XX'}]}", ServerPostcodeLookupList.class), null);

        // Two results in gives two addresses out, with the incomplete one still included.
        assertEquals(2, addresses.size());
        assertEquals(CountryCode.GBR, addresses.get(0).getCountry());
        // The one-line form joins the parts with ", " in the order house name, street, town,
        // postcode. So '1', 'High St', 'Leeds' and 'LS1 1AA' give the string asserted here.
        assertEquals("1, High St, Leeds, LS1 1AA", addresses.get(0).getOneLineAddress());
        // An unknown code such as XX maps to INVALID instead of failing the whole lookup.
        assertEquals(CountryCode.INVALID, addresses.get(1).getCountry());
        // The lookup holds no STB data, so this list is empty, not null.
        assertTrue(addresses.get(1).getSTBs().isEmpty());
    }

    @Test
    public void faqAndSuggestionsKeepTheServerOrder() throws Exception {
        // FAQ pairs nested under content.faqs come out as one VO per pair, in the order the server
        // sent them.
        List<HelpQuestionAnswerVO> faqs = new HelpQuestionAnswerConverter().convertFromServerVO(read(
                "{'content':{'id':'f','faqs':[{'question':'Q1','answer':'A1'},{'question':'Q2','answer':'A2'}]}}",
                ServerFaqDetailContent.class), null);
        // Twelve suggestions, a to l, are sent as a plain string array under content.
        List<SearchSuggestionItemVO> suggestions = new SearchSuggestionsConverter().convertFromServerVO(read(
                "{'content':['a','b','c','d','e','f','g','h','i','j','k','l']}", ServerSuggestionsList.class), null);

        assertEquals("Q2", faqs.get(1).getQuestion());
        assertEquals("A2", faqs.get(1).getAnswer());
        // Only ten of the twelve are kept, and the first one kept is still 'a'.
        assertEquals(10, suggestions.size());
        assertEquals("a", suggestions.get(0).getLabel());
    }
}
