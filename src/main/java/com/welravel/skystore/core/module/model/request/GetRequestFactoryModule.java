/*
 * Central place where every GET request factory is assembled. Most entries build a
 * LegacySkyGetRequestFactory from the same five parts: the object mapper, a converter factory, the
 * class passed to the factory alongside the mapper, a header provider and a cache strategy. The
 * entries differ mainly in those choices. A few build other factory types with their own argument
 * sets: maintenance, My Library and templates. Nothing is stored in this class, so each call
 * builds a new factory.
 */
package com.welravel.skystore.core.module.model.request;

import static com.welravel.skystore.comms.caching.CacheStrategyModule.highPriorityCacheStrategy;
import static com.welravel.skystore.comms.caching.CacheStrategyModule.lowPriorityCacheStrategy;
import static com.welravel.skystore.comms.caching.CacheStrategyModule.mediumPriorityCacheStrategy;
import static com.welravel.skystore.comms.caching.CacheStrategyModule.noCacheStrategy;
import static com.welravel.skystore.core.module.model.ObjectMapperModule.objectMapper;
import static com.welravel.skystore.core.module.model.converter.ConverterModule.addressConverterFactory;
import static com.welravel.skystore.core.module.model.converter.ConverterModule.addressLookupConverterFactory;
import static com.welravel.skystore.core.module.model.converter.ConverterModule.boxSetMovieDetailsConverterFactory;
import static com.welravel.skystore.core.module.model.converter.ConverterModule.boxSetSeasonDetailsConverterFactory;
import static com.welravel.skystore.core.module.model.converter.ConverterModule.boxSetSeasonEntitlementConverterFactory;
import static com.welravel.skystore.core.module.model.converter.ConverterModule.catalogFranchiseItemsConverterFactory;
import static com.welravel.skystore.core.module.model.converter.ConverterModule.catalogItemsConverterFactory;
import static com.welravel.skystore.core.module.model.converter.ConverterModule.compatibleDevicesConverterFactory;
import static com.welravel.skystore.core.module.model.converter.ConverterModule.entitlementSeasonConverterFactory;
import static com.welravel.skystore.core.module.model.converter.ConverterModule.findOutMoreConverterFactory;
import static com.welravel.skystore.core.module.model.converter.ConverterModule.franchiseItemsConverterFactory;
import static com.welravel.skystore.core.module.model.converter.ConverterModule.helpQuestionAnswerConverterFactory;
import static com.welravel.skystore.core.module.model.converter.ConverterModule.helpSummaryConverterFactory;
import static com.welravel.skystore.core.module.model.converter.ConverterModule.householdsConverterFactory;
import static com.welravel.skystore.core.module.model.converter.ConverterModule.landingSignInConverterFactory;
import static com.welravel.skystore.core.module.model.converter.ConverterModule.legalItemConverterFactory;
import static com.welravel.skystore.core.module.model.converter.ConverterModule.menuItemConverterFactory;
import static com.welravel.skystore.core.module.model.converter.ConverterModule.myLibraryItemsConverterFactory;
import static com.welravel.skystore.core.module.model.converter.ConverterModule.parentalPinConverterFactory;
import static com.welravel.skystore.core.module.model.converter.ConverterModule.programmeDetailsConverterFactory;
import static com.welravel.skystore.core.module.model.converter.ConverterModule.searchResultsConverterFactory;
import static com.welravel.skystore.core.module.model.converter.ConverterModule.searchSuggestionsConverterFactory;
import static com.welravel.skystore.core.module.model.converter.ConverterModule.transactPinInfoConverterFactory;
import static com.welravel.skystore.core.module.model.converter.ConverterModule.userInfoConverterFactory;
import static com.welravel.skystore.core.module.model.converter.ConverterModule.videoOptionsConverterFactory;
import static com.welravel.skystore.core.module.model.request.RequestQueueModule.requestQueue;
import static com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule.acetraxHeaderProvider;
import static com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule.authenticatedHeaderProvider;
import static com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule.authorizedHeaderProvider;

import com.welravel.skystore.core.model.request.get.ConverterFactory;
import com.welravel.skystore.core.model.request.get.LegacyGetRequestFactory;
import com.welravel.skystore.core.model.request.get.LegacySkyGetRequestFactory;
import com.welravel.skystore.core.model.request.get.MaintenanceRequestFactory;
import com.welravel.skystore.core.model.request.get.MyLibraryGetRequestFactory;
import com.welravel.skystore.core.model.vo.client.AboutUsBannerVO;
import com.welravel.skystore.core.model.vo.client.AddressVO;
import com.welravel.skystore.core.model.vo.client.CatalogVO;
import com.welravel.skystore.core.model.vo.client.EntitlementContentVO;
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
import com.welravel.skystore.core.model.vo.client.UserOptionsVO;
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
import com.welravel.skystore.core.model.vo.server.user.ServerHouseholds;
import com.welravel.skystore.core.model.vo.server.user.ServerUserInfoContent;
import com.welravel.skystore.core.model.vo.server.user.address.ServerAddress;
import com.welravel.skystore.core.model.vo.server.user.address.ServerPostcodeLookupList;
import com.welravel.skystore.core.model.vo.server.video.ServerVideoOptionsContent;
import com.welravel.skystore.core.phenix.model.request.TemplateRequestFactory;
import com.welravel.skystore.core.util.MaintenancePageXMLParser;
import com.welravel.skystore.models.catalog.AssetDetailContentDto;
import com.welravel.skystore.models.search.SearchContentModel;
import com.welravel.skystore.models.search.SearchModel;
import com.welravel.skystore.models.user.entitlement.EntitlementAssetsDto;
import com.welravel.skystore.models.user.entitlement.EntitlementModel;

import java.util.List;

public class GetRequestFactoryModule {

    /**
     * Address lookup pairs the postcode-lookup server list with the address converter and uses no
     * caching, so each lookup goes through the no-cache strategy.
     */
    public static LegacyGetRequestFactory<List<AddressVO>> addressLookupRequestFactory() {
        return new LegacySkyGetRequestFactory<>(objectMapper(), addressLookupConverterFactory(), ServerPostcodeLookupList.class, authenticatedHeaderProvider(), noCacheStrategy());
    }

    /**
     * Uses the acetrax header provider instead of the authenticated one, like the box-set season
     * and standard PDP factories. Its content is cached with low priority.
     */
    public static LegacyGetRequestFactory<ProgrammeDetailsWrapperVO> boSetMovieDetailsRequestFactory() {
        return new LegacySkyGetRequestFactory<>(objectMapper(), boxSetMovieDetailsConverterFactory(), AssetDetailContentDto.class, acetraxHeaderProvider(), lowPriorityCacheStrategy());
    }

    /**
     * Shares the server class, header provider and cache strategy with the movie variant above;
     * only the converter differs, producing season-level programme details.
     */
    public static LegacyGetRequestFactory<ProgrammeDetailsWrapperVO> boxSetSeasonDetailsRequestFactory() {
        return new LegacySkyGetRequestFactory<>(objectMapper(), boxSetSeasonDetailsConverterFactory(), AssetDetailContentDto.class, acetraxHeaderProvider(), lowPriorityCacheStrategy());
    }

    /**
     * Reads EntitlementModel with the authenticated headers. It differs from
     * entitlementSeasonRequestFactory only in the converter factory.
     */
    public static LegacyGetRequestFactory<EntitlementContentVO> boxSetSeasonEntitlementRequestFactory() {
        return new LegacySkyGetRequestFactory<>(objectMapper(), boxSetSeasonEntitlementConverterFactory(), EntitlementModel.class, authenticatedHeaderProvider(), lowPriorityCacheStrategy());
    }

    /**
     * The class argument here is the client FranchiseVO itself rather than a server type. This
     * matches franchiseRequestFactory except for the converter. Both use the medium-priority
     * cache.
     */
    public static LegacyGetRequestFactory<FranchiseVO> catalogFranchiseRequestFactory() {
        return new LegacySkyGetRequestFactory<>(objectMapper(), catalogFranchiseItemsConverterFactory(), FranchiseVO.class, authenticatedHeaderProvider(), mediumPriorityCacheStrategy());
    }

    public static LegacyGetRequestFactory<TextItemVO> compatibleDevicesRequestFactory() {
        return new LegacySkyGetRequestFactory<>(objectMapper(), compatibleDevicesConverterFactory(), ServerCompatibleDevices.class, authenticatedHeaderProvider(), lowPriorityCacheStrategy());
    }

    /**
     * The only entry that takes its converter from the caller. The converter's input and output
     * types are both UserOptionsVO, which matches the UserOptionsVO class passed as the third
     * argument. Callers choose the conversion while headers and low-priority caching stay fixed.
     */
    public static LegacyGetRequestFactory<UserOptionsVO> entitlementRequestFactory(ConverterFactory<UserOptionsVO, UserOptionsVO> converterFactory) {
        return new LegacySkyGetRequestFactory<>(objectMapper(), converterFactory, UserOptionsVO.class, authenticatedHeaderProvider(), lowPriorityCacheStrategy());
    }

    /**
     * Same inputs as boxSetSeasonEntitlementRequestFactory except for the converter factory, so
     * the two produce EntitlementContentVO from one server model in different ways.
     */
    public static LegacyGetRequestFactory<EntitlementContentVO> entitlementSeasonRequestFactory() {
        return new LegacySkyGetRequestFactory<>(objectMapper(), entitlementSeasonConverterFactory(), EntitlementModel.class, authenticatedHeaderProvider(), lowPriorityCacheStrategy());
    }

    /**
     * Reads hero-items content, the same server class landingSignInRequestFactory uses. The
     * converter here turns it into a list of about-us banners.
     */
    public static LegacyGetRequestFactory<List<AboutUsBannerVO>> findOutMoreRequestFactory() {
        return new LegacySkyGetRequestFactory<>(objectMapper(), findOutMoreConverterFactory(), ServerHeroItemsContent.class, authenticatedHeaderProvider(), lowPriorityCacheStrategy());
    }

    public static LegacyGetRequestFactory<FranchiseVO> franchiseRequestFactory() {
        return new LegacySkyGetRequestFactory<>(objectMapper(), franchiseItemsConverterFactory(), FranchiseVO.class, authenticatedHeaderProvider(), mediumPriorityCacheStrategy());
    }

    /**
     * Like the franchise entries, the class argument is the client CatalogVO type itself. It is
     * paired with the catalog-items converter and low-priority caching.
     */
    public static LegacyGetRequestFactory<CatalogVO> hardCatalogRequestFactory() {
        return new LegacySkyGetRequestFactory<>(objectMapper(), catalogItemsConverterFactory(), CatalogVO.class, authenticatedHeaderProvider(), lowPriorityCacheStrategy());
    }

    public static LegacyGetRequestFactory<List<HelpQuestionAnswerVO>> helpQuestionAnswerRequestFactory() {
        return new LegacySkyGetRequestFactory<>(objectMapper(), helpQuestionAnswerConverterFactory(), ServerFaqDetailContent.class, authenticatedHeaderProvider(), lowPriorityCacheStrategy());
    }

    public static LegacyGetRequestFactory<HelpSummaryVO> helpSummaryRequestFactory() {
        return new LegacySkyGetRequestFactory<>(objectMapper(), helpSummaryConverterFactory(), ServerStructuredContent.class, authenticatedHeaderProvider(), lowPriorityCacheStrategy());
    }

    /**
     * Same converter and server class as pdpRequestFactory. It differs by using authenticated
     * rather than acetrax headers and high- rather than low-priority caching.
     */
    public static LegacyGetRequestFactory<ProgrammeDetailsWrapperVO> highPriorityPdpRequestFactory() {
        return new LegacySkyGetRequestFactory<>(objectMapper(), programmeDetailsConverterFactory(), AssetDetailContentDto.class, authenticatedHeaderProvider(), highPriorityCacheStrategy());
    }

    /**
     * Households resolve to a list of AddressVO like the address lookup, with no caching.
     */
    public static LegacyGetRequestFactory<List<AddressVO>> householdsRequestFactory() {
        return new LegacySkyGetRequestFactory<>(objectMapper(), householdsConverterFactory(), ServerHouseholds.class, authenticatedHeaderProvider(), noCacheStrategy());
    }

    /**
     * The return type is the concrete factory class without a type argument, unlike the others,
     * which return the LegacyGetRequestFactory interface with a result type.
     */
    public static LegacySkyGetRequestFactory landingSignInRequestFactory() {
        return new LegacySkyGetRequestFactory<>(objectMapper(), landingSignInConverterFactory(), ServerHeroItemsContent.class, authenticatedHeaderProvider(), lowPriorityCacheStrategy());
    }

    public static LegacyGetRequestFactory<TextItemVO> legalItemRequestFactory() {
        return new LegacySkyGetRequestFactory<>(objectMapper(), legalItemConverterFactory(), ServerMenuLegalItem.class, authenticatedHeaderProvider(), lowPriorityCacheStrategy());
    }

    /**
     * The only entry built from the authorized header provider. It takes no object mapper or
     * converter and parses the response with a new MaintenancePageXMLParser on each call. Caching
     * is disabled.
     */
    public static MaintenanceRequestFactory maintenancePageRequestFactory() {
        return new MaintenanceRequestFactory(authorizedHeaderProvider(), noCacheStrategy(), new MaintenancePageXMLParser());
    }

    /**
     * Menu content gets the high-priority cache strategy, shared only with the high-priority PDP
     * and My Library factories.
     */
    public static LegacyGetRequestFactory<MenuContentVO> menuRequestFactory() {
        return new LegacySkyGetRequestFactory<>(objectMapper(), menuItemConverterFactory(), ServerMenuContent.class, authenticatedHeaderProvider(), highPriorityCacheStrategy());
    }

    /**
     * Builds the My Library subclass, which alone among these takes the request queue as an extra
     * constructor argument. It reads EntitlementAssetsDto and converts it to CatalogVO with
     * high-priority caching.
     */
    public static LegacyGetRequestFactory<CatalogVO> myLibraryRequestFactory() {
        return new MyLibraryGetRequestFactory(objectMapper(), myLibraryItemsConverterFactory(), EntitlementAssetsDto.class, authenticatedHeaderProvider(), highPriorityCacheStrategy(), requestQueue());
    }

    /**
     * Parental PIN state uses no caching, like transaction PIN info, user info and addresses.
     */
    public static LegacyGetRequestFactory<ParentalPinStateVO> parentalPinGetRequestFactory() {
        return new LegacySkyGetRequestFactory<>(objectMapper(), parentalPinConverterFactory(), ServerParentalPinContent.class, authenticatedHeaderProvider(), noCacheStrategy());
    }

    public static LegacyGetRequestFactory<ProgrammeDetailsWrapperVO> pdpRequestFactory() {
        return new LegacySkyGetRequestFactory<>(objectMapper(), programmeDetailsConverterFactory(), AssetDetailContentDto.class, acetraxHeaderProvider(), lowPriorityCacheStrategy());
    }

    /**
     * Search results read SearchModel into SearchContentModel with no caching. Suggestions below
     * use low-priority caching instead.
     */
    public static LegacyGetRequestFactory<SearchContentModel> searchResultsRequestFactory() {
        return new LegacySkyGetRequestFactory<>(objectMapper(), searchResultsConverterFactory(), SearchModel.class, authenticatedHeaderProvider(), noCacheStrategy());
    }

    public static LegacyGetRequestFactory<List<SearchSuggestionItemVO>> searchSuggestionsRequestFactory() {
        return new LegacySkyGetRequestFactory<>(objectMapper(), searchSuggestionsConverterFactory(), ServerSuggestionsList.class, authenticatedHeaderProvider(), lowPriorityCacheStrategy());
    }

    /**
     * Template requests take only the mapper, the medium-priority cache and the authenticated
     * headers, in that order, which differs from the legacy factories' argument order. No
     * converter is supplied.
     */
    public static TemplateRequestFactory templateRequestFactory() {
        return new TemplateRequestFactory(objectMapper(), mediumPriorityCacheStrategy(), authenticatedHeaderProvider());
    }

    /**
     * Transaction PIN info is built with no caching and authenticated headers.
     */
    public static LegacyGetRequestFactory<TransactPinInfoVO> transactPinInfoRequestFactory() {
        return new LegacySkyGetRequestFactory<>(objectMapper(), transactPinInfoConverterFactory(), ServerTransactionPinInfoContent.class, authenticatedHeaderProvider(), noCacheStrategy());
    }

    /**
     * Reads a single ServerAddress into UserAddressesVO through the address converter, with no
     * caching.
     */
    public static LegacyGetRequestFactory<UserAddressesVO> userAddressRequestFactory() {
        return new LegacySkyGetRequestFactory<>(objectMapper(), addressConverterFactory(), ServerAddress.class, authenticatedHeaderProvider(), noCacheStrategy());
    }

    /**
     * User info is built with no caching and authenticated headers.
     */
    public static LegacyGetRequestFactory<UserInfoVO> userInfoRequestFactory() {
        return new LegacySkyGetRequestFactory<>(objectMapper(), userInfoConverterFactory(), ServerUserInfoContent.class, authenticatedHeaderProvider(), noCacheStrategy());
    }

    /**
     * Video options are converted from the server content to the wrapper VO under low-priority
     * caching, like most content reads here.
     */
    public static LegacyGetRequestFactory<VideoOptionsWrapperVO> videoOptionsRequestFactory() {
        return new LegacySkyGetRequestFactory<>(objectMapper(), videoOptionsConverterFactory(), ServerVideoOptionsContent.class, authenticatedHeaderProvider(), lowPriorityCacheStrategy());
    }
}
