/*
 * Builds the converters that turn server responses and model objects into client value objects,
 * and wraps each in a converter factory for request code to use. The class holds no fields, and
 * every method creates new objects on each call, so a caller that wants to reuse one converter
 * must keep the returned factory itself. Composite converters are put together by calling the
 * plain Converter methods declared here, such as the address, programme details and box set
 * converters, so their inner parts are built the same way as when those methods are called
 * directly. Two converters take app-wide objects, preferences and resources, from other modules at
 * the moment their method runs.
 */
package com.welravel.skystore.core.module.model.converter;

import com.welravel.skystore.core.model.converter.AboutUsConverter;
import com.welravel.skystore.core.model.converter.AddressListConverter;
import com.welravel.skystore.core.model.converter.AddressLookupConverter;
import com.welravel.skystore.core.model.converter.BoxSetMovieDetailsConverter;
import com.welravel.skystore.core.model.converter.BoxSetMovieDetailsItemConverter;
import com.welravel.skystore.core.model.converter.BoxSetSeasonDetailsConverter;
import com.welravel.skystore.core.model.converter.BoxSetSeasonDetailsItemConverter;
import com.welravel.skystore.core.model.converter.BoxSetSeasonEntitlementsConverter;
import com.welravel.skystore.core.model.converter.CatalogItemsConverter;
import com.welravel.skystore.core.model.converter.CompatibleDevicesConverter;
import com.welravel.skystore.core.model.converter.Converter;
import com.welravel.skystore.core.model.converter.EntitlementItemConverter;
import com.welravel.skystore.core.model.converter.FranchiseItemsConverter;
import com.welravel.skystore.core.model.converter.HelpQuestionAnswerConverter;
import com.welravel.skystore.core.model.converter.HelpSummaryConverter;
import com.welravel.skystore.core.model.converter.HouseholdStbConverter;
import com.welravel.skystore.core.model.converter.HouseholdsConverter;
import com.welravel.skystore.core.model.converter.LandingSignInConverter;
import com.welravel.skystore.core.model.converter.LegalItemConverter;
import com.welravel.skystore.core.model.converter.MenuItemsConverter;
import com.welravel.skystore.core.model.converter.MyLibraryItemsConverter;
import com.welravel.skystore.core.model.converter.ParentalPinConverter;
import com.welravel.skystore.core.model.converter.ProgrammeDetailsConverter;
import com.welravel.skystore.core.model.converter.ProgrammeDetailsWrapperConverter;
import com.welravel.skystore.core.model.converter.SearchResultsConverter;
import com.welravel.skystore.core.model.converter.SearchSuggestionsConverter;
import com.welravel.skystore.core.model.converter.TransactPinInfoConverter;
import com.welravel.skystore.core.model.converter.UserAddressConverter;
import com.welravel.skystore.core.model.converter.UserInfoConverter;
import com.welravel.skystore.core.model.converter.ValidatedAddressConverter;
import com.welravel.skystore.core.model.converter.VideoOptionsConverter;
import com.welravel.skystore.core.model.request.get.ConverterFactory;
import com.welravel.skystore.core.model.request.get.SingleInstanceConverterFactory;
import com.welravel.skystore.core.model.request.get.UserOptionsConverterFactory;
import com.welravel.skystore.core.model.vo.client.AboutUsBannerVO;
import com.welravel.skystore.core.model.vo.client.AddressVO;
import com.welravel.skystore.core.model.vo.client.CatalogVO;
import com.welravel.skystore.core.model.vo.client.EntitlementContentVO;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.model.vo.client.FranchiseVO;
import com.welravel.skystore.core.model.vo.client.HelpQuestionAnswerVO;
import com.welravel.skystore.core.model.vo.client.HelpSummaryVO;
import com.welravel.skystore.core.model.vo.client.MenuContentVO;
import com.welravel.skystore.core.model.vo.client.ParentalPinStateVO;
import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.core.model.vo.client.SearchSuggestionItemVO;
import com.welravel.skystore.core.model.vo.client.TextItemVO;
import com.welravel.skystore.core.model.vo.client.TransactPinInfoVO;
import com.welravel.skystore.core.model.vo.client.UserAddressesVO;
import com.welravel.skystore.core.model.vo.client.UserInfoVO;
import com.welravel.skystore.core.model.vo.client.ValidatedAddressVO;
import com.welravel.skystore.core.model.vo.client.VideoOptionsWrapperVO;
import com.welravel.skystore.core.model.vo.server.faq.ServerCompatibleDevices;
import com.welravel.skystore.core.model.vo.server.faq.ServerFaqDetailContent;
import com.welravel.skystore.core.model.vo.server.faq.ServerStructuredContent;
import com.welravel.skystore.core.model.vo.server.hero.ServerHeroItemsContent;
import com.welravel.skystore.core.model.vo.server.legal.ServerMenuLegalItem;
import com.welravel.skystore.core.model.vo.server.menu.ServerMenuContent;
import com.welravel.skystore.core.model.vo.server.parentalpin.ServerParentalPinContent;
import com.welravel.skystore.core.model.vo.server.payment.ServerTransactionPinInfoContent;
import com.welravel.skystore.core.model.vo.server.suggest.ServerSuggestionsList;
import com.welravel.skystore.core.model.vo.server.user.ServerHousehold;
import com.welravel.skystore.core.model.vo.server.user.ServerHouseholds;
import com.welravel.skystore.core.model.vo.server.user.ServerUserInfoContent;
import com.welravel.skystore.core.model.vo.server.user.address.ServerAddress;
import com.welravel.skystore.core.model.vo.server.user.address.ServerPostcodeLookupAddress;
import com.welravel.skystore.core.model.vo.server.user.address.ServerPostcodeLookupList;
import com.welravel.skystore.core.model.vo.server.user.address.ServerValidatedAddress;
import com.welravel.skystore.core.model.vo.server.video.ServerVideoOptionsContent;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.models.catalog.AssetDetailContentDto;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.search.SearchContentModel;
import com.welravel.skystore.models.search.SearchModel;
import com.welravel.skystore.models.user.entitlement.EntitlementAssetsDto;
import com.welravel.skystore.models.user.entitlement.EntitlementModel;

import java.util.List;

public class ConverterModule {

    /**
     * Maps structured help content to a single HelpSummaryVO, with a new HelpSummaryConverter
     * wrapped on each call.
     */
    public static ConverterFactory<ServerStructuredContent, HelpSummaryVO> helpSummaryConverterFactory() {
        return new SingleInstanceConverterFactory<>(new HelpSummaryConverter());
    }

    /**
     * Unlike the summary factory above, the output is a list, one HelpQuestionAnswerVO per entry
     * the converter produces from the FAQ detail content.
     */
    public static ConverterFactory<ServerFaqDetailContent, List<HelpQuestionAnswerVO>> helpQuestionAnswerConverterFactory() {
        return new SingleInstanceConverterFactory<>(new HelpQuestionAnswerConverter());
    }

    /**
     * Despite the method name, the converter built here is AboutUsConverter, which turns hero
     * items content into a list of about-us banners.
     */
    public static ConverterFactory<ServerHeroItemsContent, List<AboutUsBannerVO>> findOutMoreConverterFactory() {
        return new SingleInstanceConverterFactory<>(new AboutUsConverter());
    }

    /**
     * Produces a TextItemVO from a legal menu item; compatibleDevicesConverterFactory further down
     * also produces TextItemVO, from a different server type.
     */
    public static ConverterFactory<ServerMenuLegalItem, TextItemVO> legalItemConverterFactory() {
        return new SingleInstanceConverterFactory<>(new LegalItemConverter());
    }

    /**
     * The preferences object is fetched from SkyPreferencesModule when this method runs and handed
     * to the menu converter's constructor, so each factory is built with whatever that call
     * returns at that moment.
     */
    public static ConverterFactory<ServerMenuContent, MenuContentVO> menuItemConverterFactory() {
        return new SingleInstanceConverterFactory<>(new MenuItemsConverter(SkyPreferencesModule.skyPreferences()));
    }

    public static ConverterFactory<ServerUserInfoContent, UserInfoVO> userInfoConverterFactory() {
        return new SingleInstanceConverterFactory<>(new UserInfoConverter());
    }

    /**
     * Has the same body as boxSetSeasonEntitlementConverterFactory below; each call still returns
     * its own factory around a new BoxSetSeasonEntitlementsConverter.
     */
    public static ConverterFactory<EntitlementModel, EntitlementContentVO> entitlementSeasonConverterFactory() {
        return new SingleInstanceConverterFactory<>(boxSetSeasonEntitlementsConverter());
    }

    /**
     * Shared by both season entitlement factories, so both wrap the same converter type from one
     * place.
     */
    public static Converter<EntitlementModel, EntitlementContentVO> boxSetSeasonEntitlementsConverter() {
        return new BoxSetSeasonEntitlementsConverter();
    }

    public static ConverterFactory<EntitlementModel, EntitlementContentVO> boxSetSeasonEntitlementConverterFactory() {
        return new SingleInstanceConverterFactory<>(boxSetSeasonEntitlementsConverter());
    }

    /**
     * Maps server video options content into the wrapper VO with a fresh VideoOptionsConverter.
     */
    public static ConverterFactory<ServerVideoOptionsContent, VideoOptionsWrapperVO> videoOptionsConverterFactory() {
        return new SingleInstanceConverterFactory<>(
                new VideoOptionsConverter());
    }

    /**
     * Input and output are both CatalogVO, so this factory works on client value objects rather
     * than on raw server content.
     */
    public static ConverterFactory<CatalogVO, CatalogVO> catalogItemsConverterFactory() {
        return new SingleInstanceConverterFactory<>(
                new CatalogItemsConverter());
    }

    /**
     * Also passed to entitlementConverterFactory below, and available on its own for callers that
     * need the bare converter.
     */
    public static Converter<EntitlementVO, EntitlementVO> entitlementItemConverter() {
        return new EntitlementItemConverter();
    }

    /**
     * Unlike most factories here, this one is a UserOptionsConverterFactory rather than
     * SingleInstanceConverterFactory, built around the converter from entitlementItemConverter().
     */
    public static UserOptionsConverterFactory entitlementConverterFactory() {
        return new UserOptionsConverterFactory(entitlementItemConverter());
    }

    /**
     * FranchiseVO in and FranchiseVO out, like the catalog factory further up, converting client
     * values.
     */
    public static ConverterFactory<FranchiseVO, FranchiseVO> franchiseItemsConverterFactory() {
        return new SingleInstanceConverterFactory<>(
                new FranchiseItemsConverter());
    }

    /**
     * Same input and output types as franchiseItemsConverterFactory but wraps
     * CatalogFranchiseConverter, so which behaviour a caller gets depends only on which factory
     * method it calls.
     */
    public static ConverterFactory<FranchiseVO, FranchiseVO> catalogFranchiseItemsConverterFactory() {
        return new SingleInstanceConverterFactory<>(
                new CatalogFranchiseConverter());
    }

    /**
     * Two levels: ProgrammeDetailsConverter takes the whole AssetDetailContentDto and is
     * constructed with the wrapper converter, whose input is a single AssetDetailModel.
     */
    public static ConverterFactory<AssetDetailContentDto, ProgrammeDetailsWrapperVO> programmeDetailsConverterFactory() {
        return new SingleInstanceConverterFactory<>(
                new ProgrammeDetailsConverter(programmeDetailsWrapperConverter()));
    }

    /**
     * Both its input and output match the inner step of the programme details factory above.
     */
    public static Converter<AssetDetailModel, ProgrammeDetailsWrapperVO> programmeDetailsWrapperConverter() {
        return new ProgrammeDetailsWrapperConverter();
    }

    /**
     * Follows the same two-level pattern as programme details, with the box set movie converters
     * in place of the general ones.
     */
    public static ConverterFactory<AssetDetailContentDto, ProgrammeDetailsWrapperVO> boxSetMovieDetailsConverterFactory() {
        return new SingleInstanceConverterFactory<>(boxSetMovieConverter());
    }

    /**
     * Builds a new item converter through boxSetMovieDetailsItemConverter() each time, so no inner
     * converter is shared between outer converters.
     */
    public static Converter<AssetDetailContentDto, ProgrammeDetailsWrapperVO> boxSetMovieConverter() {
        return new BoxSetMovieDetailsConverter(boxSetMovieDetailsItemConverter());
    }

    /**
     * Maps one AssetDetailModel to ProgrammeDetailsWrapperVO, the same types as
     * programmeDetailsWrapperConverter but a different class.
     */
    public static Converter<AssetDetailModel, ProgrammeDetailsWrapperVO> boxSetMovieDetailsItemConverter() {
        return new BoxSetMovieDetailsItemConverter();
    }

    /**
     * Season counterpart of the box set movie factory, with the same content-to-wrapper types.
     */
    public static ConverterFactory<AssetDetailContentDto, ProgrammeDetailsWrapperVO> boxSetSeasonDetailsConverterFactory() {
        return new SingleInstanceConverterFactory<>(boxSetSeasonDetailsConverter());
    }

    /**
     * Gets a new season item converter from the method below on each call.
     */
    public static Converter<AssetDetailContentDto, ProgrammeDetailsWrapperVO> boxSetSeasonDetailsConverter() {
        return new BoxSetSeasonDetailsConverter(boxSetSeasonDetailsItemConverter());
    }

    /**
     * Inner step for seasons, taking a single AssetDetailModel.
     */
    public static Converter<AssetDetailModel, ProgrammeDetailsWrapperVO> boxSetSeasonDetailsItemConverter() {
        return new BoxSetSeasonDetailsItemConverter();
    }

    /**
     * Converts server parental PIN content into a ParentalPinStateVO.
     */
    public static ConverterFactory<ServerParentalPinContent, ParentalPinStateVO> parentalPinConverterFactory() {
        return new SingleInstanceConverterFactory<>(new ParentalPinConverter());
    }

    /**
     * Converts server transaction PIN content into a TransactPinInfoVO.
     */
    public static ConverterFactory<ServerTransactionPinInfoContent, TransactPinInfoVO> transactPinInfoConverterFactory() {
        return new SingleInstanceConverterFactory<>(new TransactPinInfoConverter());
    }

    /**
     * Output type is CatalogVO, the same type catalogItemsConverterFactory takes and returns,
     * built from EntitlementAssetsDto.
     */
    public static ConverterFactory<EntitlementAssetsDto, CatalogVO> myLibraryItemsConverterFactory() {
        return new SingleInstanceConverterFactory<>(
                new MyLibraryItemsConverter());
    }

    /**
     * Turns a server suggestions list into a list of SearchSuggestionItemVO.
     */
    public static ConverterFactory<ServerSuggestionsList, List<SearchSuggestionItemVO>> searchSuggestionsConverterFactory() {
        return new SingleInstanceConverterFactory<>(new SearchSuggestionsConverter());
    }

    /**
     * Both sides are types from the models search package rather than server or client VOs.
     */
    public static ConverterFactory<SearchModel, SearchContentModel> searchResultsConverterFactory() {
        return new SingleInstanceConverterFactory<>(new SearchResultsConverter());
    }

    /**
     * Used as one of the two parts given to UserAddressConverter, and callable alone.
     */
    public static Converter<ServerValidatedAddress, ValidatedAddressVO> validatedAddressConverter() {
        return new ValidatedAddressConverter();
    }

    /**
     * The second part given to UserAddressConverter, mapping a list of postcode lookup addresses
     * to AddressVO entries.
     */
    public static Converter<List<ServerPostcodeLookupAddress>, List<AddressVO>> addressListConverter() {
        return new AddressListConverter();
    }

    /**
     * UserAddressConverter is built with fresh validated-address and address-list converters from
     * the two methods above, in that argument order.
     */
    public static ConverterFactory<ServerAddress, UserAddressesVO> addressConverterFactory() {
        return new SingleInstanceConverterFactory<>(
                new UserAddressConverter(validatedAddressConverter(), addressListConverter()));
    }
    /**
     * Also yields a list of AddressVO, from a ServerPostcodeLookupList, using its own
     * AddressLookupConverter rather than addressListConverter().
     */
    public static ConverterFactory<ServerPostcodeLookupList, List<AddressVO>> addressLookupConverterFactory() {
        return new SingleInstanceConverterFactory<>(
                new AddressLookupConverter());
    }

    /**
     * Builds a TextItemVO from server compatible-devices data.
     */
    public static ConverterFactory<ServerCompatibleDevices, TextItemVO> compatibleDevicesConverterFactory() {
        return new SingleInstanceConverterFactory<>(
                new CompatibleDevicesConverter());
    }

    /**
     * Fetches MainAppModule.resources() when this method runs and passes it to
     * HouseholdStbConverter, which maps a list of ServerHousehold to AddressVO entries.
     */
    public static Converter<List<ServerHousehold>, List<AddressVO>> householdStbConverter(){
        return new HouseholdStbConverter(MainAppModule.resources());
    }

    /**
     * Each call builds a new HouseholdStbConverter through the method above, so resources are
     * fetched again every time this factory is created.
     */
    public static ConverterFactory<ServerHouseholds, List<AddressVO>> householdsConverterFactory() {
        return new SingleInstanceConverterFactory<>(new HouseholdsConverter(householdStbConverter()));
    }


    /**
     * Declared with the raw SingleInstanceConverterFactory type, so the signature carries no input
     * or output types and callers must match what LandingSignInConverter accepts and returns.
     */
    public static SingleInstanceConverterFactory landingSignInConverterFactory() {
        return new SingleInstanceConverterFactory<>(new LandingSignInConverter());
    }
}
