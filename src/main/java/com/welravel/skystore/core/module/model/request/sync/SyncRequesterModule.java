/*
 * Builds blocking requesters, each wrapping the shared RequestQueueModule queue around a request
 * factory from the GET or POST factory modules. Most pass the skyAccountManager to
 * SyncVolleyRequester for GETs or SyncPostVolleyRequester for POSTs. Entitlement assets and video
 * details are different: they build a platform service object from its own static factory with a
 * low-priority cache strategy and wrap it in a Sync adapter. Every method reads requestQueue() at
 * call time, so requesters built before RequestQueueModule.initialiseRequestQueue keep the default
 * queue.
 */
package com.welravel.skystore.core.module.model.request.sync;

import com.welravel.skystore.comms.caching.CacheStrategyModule;
import com.welravel.skystore.core.model.request.sync.SyncPostVolleyRequester;
import com.welravel.skystore.core.model.request.sync.SyncRequester;
import com.welravel.skystore.core.model.request.sync.SyncVolleyRequester;
import com.welravel.skystore.core.model.vo.client.AboutUsBannerVO;
import com.welravel.skystore.core.model.vo.client.CatalogVO;
import com.welravel.skystore.core.model.vo.client.HelpQuestionAnswerVO;
import com.welravel.skystore.core.model.vo.client.HelpSummaryVO;
import com.welravel.skystore.core.model.vo.client.MenuContentVO;
import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.core.model.vo.client.TextItemVO;
import com.welravel.skystore.core.model.vo.client.UserOptionsVO;
import com.welravel.skystore.core.model.vo.client.VideoOptionsWrapperVO;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.converter.ConverterModule;
import com.welravel.skystore.core.module.model.request.GetRequestFactoryModule;
import com.welravel.skystore.core.module.model.request.PostRequestFactoryModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule;
import com.welravel.skystore.models.user.entitlement.EntitlementsDateSyncBody;
import com.welravel.skystore.models.user.pin.AdultPinDto;
import com.welravel.skystore.models.user.pin.AdultPinSyncBody;
import com.welravel.skystore.services.platform.user.entitlement.GetEntitlementsAssets;
import com.welravel.skystore.services.platform.user.entitlement.GetEntitlementsAssetsSync;
import com.welravel.skystore.services.platform.user.video.GetVideoDetails;
import com.welravel.skystore.services.platform.user.video.GetVideoDetailsSync;

import java.util.List;

public class SyncRequesterModule {
    /**
     * There is no account manager here. The headers come from authenticatedHeaderProvider, and
     * caching comes from lowPriorityCacheStrategy, passed into GetEntitlementsAssets' own request
     * factory. GetEntitlementsAssetsSync then adapts that service for synchronous use.
     */
    public static GetEntitlementsAssetsSync entitlementsAssetsSyncRequester() {
        GetEntitlementsAssets getEntitlementsAssets = new GetEntitlementsAssets(
                RequestQueueModule.requestQueue(),
                GetEntitlementsAssets.getEntitlementsAssetsRequestFactory(
                        ObjectMapperModule.objectMapper(),
                        HeaderProviderModule.authenticatedHeaderProvider(),
                        CacheStrategyModule.lowPriorityCacheStrategy()
                )
        );
        return new GetEntitlementsAssetsSync(getEntitlementsAssets);
    }

    /**
     * Combines the Void-typed POST factory with the queue and account manager. The caller supplies
     * an EntitlementsDateSyncBody, and no parsed reply comes back.
     */
    public static SyncPostVolleyRequester<EntitlementsDateSyncBody, Void> entitlementsDateSyncRequester() {
        return new SyncPostVolleyRequester<>(
                RequestQueueModule.requestQueue(),
                PostRequestFactoryModule.entitlementsDateSyncPostRequestFactory(),
                AccountManagerModule.skyAccountManager()
        );
    }

    /**
     * Returns the concrete SyncVolleyRequester, as userOptionsRequester and videoOptionsRequester
     * do. The other GET requesters return only the SyncRequester interface.
     */
    public static SyncVolleyRequester<List<HelpQuestionAnswerVO>> faqSyncRequester() {
        return new SyncVolleyRequester<>(
                RequestQueueModule.requestQueue(),
                GetRequestFactoryModule.helpQuestionAnswerRequestFactory(),
                AccountManagerModule.skyAccountManager()
        );
    }

    public static SyncRequester<List<AboutUsBannerVO>> findOutMoreSyncRequester() {
        return new SyncVolleyRequester<>(
                RequestQueueModule.requestQueue(),
                GetRequestFactoryModule.findOutMoreRequestFactory(),
                AccountManagerModule.skyAccountManager()
        );
    }

    public static SyncRequester<HelpSummaryVO> helpSummarySyncRequester() {
        return new SyncVolleyRequester<>(
                RequestQueueModule.requestQueue(),
                GetRequestFactoryModule.helpSummaryRequestFactory(),
                AccountManagerModule.skyAccountManager()
        );
    }

    public static SyncRequester<TextItemVO> legalSyncRequester() {
        return new SyncVolleyRequester<>(
                RequestQueueModule.requestQueue(),
                GetRequestFactoryModule.legalItemRequestFactory(),
                AccountManagerModule.skyAccountManager()
        );
    }

    public static SyncRequester<MenuContentVO> menuSyncRequester() {
        return new SyncVolleyRequester<>(
                RequestQueueModule.requestQueue(),
                GetRequestFactoryModule.menuRequestFactory(),
                AccountManagerModule.skyAccountManager()
        );
    }

    public static SyncRequester<CatalogVO> myLibrarySyncRequester() {
        return new SyncVolleyRequester<>(
                RequestQueueModule.requestQueue(),
                GetRequestFactoryModule.myLibraryRequestFactory(),
                AccountManagerModule.skyAccountManager()
        );
    }

    /**
     * The POST counterpart of the GET requesters: an AdultPinSyncBody is sent through
     * parentalPinPostRequestFactory, and the reply is read as AdultPinDto.
     */
    public static SyncPostVolleyRequester<AdultPinSyncBody, AdultPinDto> parentalPinRequester() {
        return new SyncPostVolleyRequester<>(
                RequestQueueModule.requestQueue(),
                PostRequestFactoryModule.parentalPinPostRequestFactory(),
                AccountManagerModule.skyAccountManager()
        );
    }

    /**
     * Uses the high-priority PDP factory, unlike the two service-based requesters in this class,
     * which use lowPriorityCacheStrategy.
     */
    public static SyncRequester<ProgrammeDetailsWrapperVO> pdpSyncRequester() {
        return new SyncVolleyRequester<>(
                RequestQueueModule.requestQueue(),
                GetRequestFactoryModule.highPriorityPdpRequestFactory(),
                AccountManagerModule.skyAccountManager()
        );
    }

    /**
     * The entitlement GET factory is given ConverterModule.entitlementConverterFactory(), which
     * the factory uses to produce the UserOptionsVO result.
     */
    public static SyncVolleyRequester<UserOptionsVO> userOptionsRequester() {
        return new SyncVolleyRequester<>(
                RequestQueueModule.requestQueue(),
                GetRequestFactoryModule.entitlementRequestFactory(ConverterModule.entitlementConverterFactory()),
                AccountManagerModule.skyAccountManager()
        );
    }

    /**
     * The encryptionMode argument only feeds encryptionModeHeaderProvider, so each call can
     * produce requests with different headers. Apart from that, it is built the same way as
     * entitlementsAssetsSyncRequester, with a low-priority cache strategy and a Sync wrapper.
     */
    public static GetVideoDetailsSync videoDetailsRequester(String encryptionMode) {
        GetVideoDetails getVideoDetails = new GetVideoDetails(
                RequestQueueModule.requestQueue(),
                GetVideoDetails.getVideoDetailsRequestFactory(
                        ObjectMapperModule.objectMapper(),
                        HeaderProviderModule.encryptionModeHeaderProvider(encryptionMode),
                        CacheStrategyModule.lowPriorityCacheStrategy()
                )
        );
        return new GetVideoDetailsSync(getVideoDetails);
    }

    public static SyncVolleyRequester<VideoOptionsWrapperVO> videoOptionsRequester() {
        return new SyncVolleyRequester<>(
                RequestQueueModule.requestQueue(),
                GetRequestFactoryModule.videoOptionsRequestFactory(),
                AccountManagerModule.skyAccountManager()
        );
    }
}
