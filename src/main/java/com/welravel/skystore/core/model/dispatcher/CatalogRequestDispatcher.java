/*
 * Builds batches of catalog page, banner and library GET requests and hands each batch to a shared
 * GetRequestSynchronizer, which calls back once every response in the batch has arrived.
 * initialize must run before any request method, because it creates the synchronizer listener all
 * batches use; before that the field is null and the synchronizer swaps in its no-op listener, so
 * results are dropped. On success the listener sorts the ordered responses into a catalog page
 * DTO, hero and promo banner lists and CatalogVO objects for the CatalogDispatcherListener. On
 * failure it first asks the maintenance URL and reports either a maintenance page or the original
 * error.
 */
package com.welravel.skystore.core.model.dispatcher;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.welravel.skystore.comms.caching.CacheStrategyModule;
import com.welravel.skystore.core.model.dispatcher.listener.CatalogDispatcherListener;
import com.welravel.skystore.core.model.request.get.LegacyGetRequestFactory;
import com.welravel.skystore.core.model.request.get.MaintenanceRequestFactory;
import com.welravel.skystore.core.model.vo.client.CatalogVO;
import com.welravel.skystore.core.model.vo.client.MenuItemLinkVO;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.server.MaintenanceInfo;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.request.GetRequestFactoryModule;
import com.welravel.skystore.core.phenix.model.vo.Template;
import com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule;
import com.welravel.skystore.models.catalog.CatalogContentDto;
import com.welravel.skystore.models.platform.content.BannerListDto;
import com.welravel.skystore.services.platform.catalog.GetCatalogPage;
import com.welravel.skystore.services.platform.platform.GetBannerList;
import com.welravel.skystore.support.arrow.strings.Strings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class CatalogRequestDispatcher {

    private final GetRequestSynchronizer requestSynchronizer;

    /**
     * Set only by initialize; each batch captures the value current when it is sent, so replacing
     * it later does not redirect batches already in flight.
     */
    private GetRequestSynchronizer.Listener synchronizerListener;

    private final LegacyGetRequestFactory<CatalogVO> myLibraryRequestFactory;
    private final LegacyGetRequestFactory<MaintenanceInfo> maintenanceRequestFactory;
    private final String maintenanceUrl;

    public CatalogRequestDispatcher(LegacyGetRequestFactory<CatalogVO> myLibraryRequestFactory,
                                    MaintenanceRequestFactory maintenanceRequestFactory,
                                    String maintenanceUrl, GetRequestSynchronizer requestSynchronizer) {
        this.myLibraryRequestFactory = myLibraryRequestFactory;
        this.requestSynchronizer = requestSynchronizer;
        this.maintenanceRequestFactory = maintenanceRequestFactory;
        this.maintenanceUrl = maintenanceUrl;

    }

    /**
     * Wraps the GetBannerList factory, built with authenticated headers and the medium priority
     * cache strategy, in a BannerListRequestAdapter so the synchronizer can send it like any other
     * Request.
     */
    private Request prepareBannerListRequest(String endpoint) {
        return new BannerListRequestAdapter(
                GetBannerList.getGetBannerListRequestFactory(ObjectMapperModule.objectMapper(),
                        HeaderProviderModule.authenticatedHeaderProvider(),
                        CacheStrategyModule.mediumPriorityCacheStrategy()),
                endpoint);
    }

    /**
     * Builds one CatalogRequest per endpoint, in endpoint order, on the given legacy factory; an
     * empty endpoints array gives an empty list.
     */
    private <T> List<Request> prepareLegacyRequests(LegacyGetRequestFactory factory, String... endpoints) {
        final List<Request> requests = new ArrayList<>();
        for (final String endpoint : endpoints) {
            final CatalogRequest request = new CatalogRequest(factory, endpoint);
            requests.add(request);
        }
        return requests;
    }

    /**
     * Builds one CatalogRequestAdapter per endpoint on the GetCatalogPage factory; order is kept
     * because the synchronizer returns responses in request order.
     */
    private List<Request> prepareRequests(String... endpoints) {
        final List<Request> requests = new ArrayList<>();
        for (final String endpoint : endpoints) {
            final CatalogRequestAdapter adapter = new CatalogRequestAdapter(
                    GetCatalogPage.getGetCatalogPageRequestFactory(ObjectMapperModule.objectMapper(),
                            HeaderProviderModule.authenticatedHeaderProvider(),
                            CacheStrategyModule.mediumPriorityCacheStrategy()),
                    endpoint);
            requests.add(adapter);
        }
        return requests;
    }

    /**
     * Cancels every request tagged with the synchronizer, which covers all batches sent through
     * it, not only this dispatcher's latest one.
     */
    public void cancelAll() {
        requestSynchronizer.cancelAll();
    }

    /**
     * Requests catalog franchise content
     *
     * @param catalogEndpoint the franchise endpoint
     * @return whether any request was performed
     */
    public boolean catalogFranchiseRequest(String catalogEndpoint) {
        final List<Request> requests = new ArrayList<>();
        final CatalogRequest catalogRequest = new CatalogRequest(GetRequestFactoryModule.catalogFranchiseRequestFactory(), catalogEndpoint);
        requests.add(catalogRequest);
        // With this flag the synchronizer drops errors that arrive after every response of the
        // batch is in, instead of reporting them.
        final boolean ignoreErrorsAfterSuccess = true;
        final Request[] requestArray = new Request[requests.size()];
        requestSynchronizer.doRequests(ignoreErrorsAfterSuccess, synchronizerListener, requests.toArray(requestArray));
        // Always true here, since exactly one request is built.
        return requests.size() > 0;
    }

    /**
     * Requests the next catalog page
     *
     * @return whether any request was performed
     */
    public boolean catalogNextPageRequest(String nextPageEndpoint) {
        // The endpoint is passed on without a null or empty check, so one request is always built
        // and the result is always true.
        final List<Request> requests = prepareRequests(nextPageEndpoint);
        final boolean ignoreErrorsAfterSuccess = true;
        final Request[] requestArray = new Request[requests.size()];
        requestSynchronizer.doRequests(ignoreErrorsAfterSuccess, synchronizerListener, requests.toArray(requestArray));
        return requests.size() > 0;
    }

    /**
     * Requests the catalog content together with its hero and promo banners
     *
     * @param catalog the catalog model
     * @return whether any request was performed
     */
    public boolean catalogRequest(MenuItemVO catalog) {

        final List<Request> requests = new ArrayList<>();

        final List<String> endpoints = new ArrayList<>();
        // A catalog without children is fetched by its own endpoint; one with children is fetched
        // by each child's endpoint and the parent endpoint is not used. Null or empty endpoints
        // are skipped, e.g. three children with one empty endpoint give two content requests.
        if (catalog.getItems().isEmpty()) {
            String endpoint = catalog.getEndpoint();
            if (!Strings.isNullOrEmpty(endpoint)) {
                endpoints.add(endpoint);
            }
        } else {
            for (final MenuItemVO menuItem : catalog.getItems()) {
                String endpoint = menuItem.getEndpoint();
                if (!Strings.isNullOrEmpty(endpoint)) {
                    endpoints.add(endpoint);
                }
            }
        }
        final String[] endpointStrings = new String[endpoints.size()];
        final Collection<Request> contentRequests = prepareRequests(endpoints.toArray(endpointStrings));
        requests.addAll(contentRequests);
        final String hero = catalog.getLinkByRelByNavId(MenuItemLinkVO.REL.BANNER, MenuItemLinkVO.ID.HERO);
        final String promo = catalog.getLinkByRelByNavId(MenuItemLinkVO.REL.BANNER, MenuItemLinkVO.ID.PROMO);
        // Hero is added before promo, and dispatchSuccess tells the two BannerListDto responses
        // apart only by that order; when the hero link is empty, the promo response lands in the
        // hero slot.
        if (!TextUtils.isEmpty(hero)) {
            requests.add(prepareBannerListRequest(hero));
        }
        if (!TextUtils.isEmpty(promo)) {
            requests.add(prepareBannerListRequest(promo));
        }

        // Nothing is sent for an empty list, since a batch of zero requests would never produce a
        // success callback.
        if (requests.size() > 0) {
            final boolean ignoreErrorsAfterSuccess = true;
            final Request[] requestArray = new Request[requests.size()];
            requestSynchronizer.doRequests(ignoreErrorsAfterSuccess, synchronizerListener, requests.toArray(requestArray));
        }
        return requests.size() > 0;
    }

    /**
     * Requests one catalog page per filter link of the template, skipping null or empty hrefs; no
     * banners are fetched, and nothing is sent and false returned when no href is usable.
     */
    public boolean catalogRequest(Template template) {

        final List<Request> requests = new ArrayList<>();

        final List<String> endpoints = new ArrayList<>();
        for (final MenuItemLinkVO menuItem : template.getFilterLinks()) {
            final String endpoint = menuItem.getHref();
            if (!Strings.isNullOrEmpty(endpoint)) {
                endpoints.add(endpoint);
            }
        }

        final String[] endpointStrings = new String[endpoints.size()];
        final Collection<Request> listingRequests = prepareRequests(endpoints.toArray(endpointStrings));
        requests.addAll(listingRequests);

        if (requests.size() > 0) {
            final boolean ignoreErrorsAfterSuccess = true;
            final Request[] requestArray = new Request[requests.size()];
            requestSynchronizer.doRequests(ignoreErrorsAfterSuccess, synchronizerListener, requests.toArray(requestArray));
        }
        return requests.size() > 0;
    }

    /**
     * Replaces the listener used by later batches; batches already sent keep the one they
     * captured.
     */
    public void initialize(final CatalogDispatcherListener catalogDispatcherListener) {
        synchronizerListener = new GetRequestSynchronizer.Listener() {

            @Override
            public void dispatchError(final VolleyError catalogError) {
                // On failure, check whether the service is in maintenance
                final CatalogRequest<MaintenanceInfo> request = new CatalogRequest<>(maintenanceRequestFactory, maintenanceUrl);
                requestSynchronizer.doRequests(new GetRequestSynchronizer.Listener() {

                    @Override
                    public void dispatchError(VolleyError e) {
                        // A failed maintenance check reports the original catalog error, not the
                        // maintenance error, and offers no retry request.
                        catalogDispatcherListener.onDispatchError(catalogError, null);
                    }

                    @Override
                    public void dispatchSuccess(Object... responses) {
                        // A single request was sent, so responses[0] is its MaintenanceInfo.
                        catalogDispatcherListener.onMaintenancePage((MaintenanceInfo) responses[0]);
                    }

                }, request);
            }

            @Override
            public void dispatchSuccess(Object... responses) {
                // Responses arrive in the order the requests were added, which the banner slot
                // logic below depends on.
                final List<CatalogVO> catalogVOList = new ArrayList<>();
                boolean firstBannerRequest = true;
                CatalogContentDto pageDto = null;
                BannerListDto heroBannerListDto = null;
                BannerListDto promoBannerListDto = null;
                for (int i = 0; i < responses.length; i++) {
                    // Skips responses that are the very Collections.EMPTY_LIST instance; this is a
                    // reference check, so other empty lists pass.
                    if (responses[i] != Collections.EMPTY_LIST) {
                        CatalogVO catalogVO = null;
                        if (responses[i] instanceof CatalogContentDto) {

                            // If a batch holds several catalog page responses, only the last one
                            // is kept.
                            pageDto = (CatalogContentDto) responses[i];
                        } else {

                            if (responses[i] instanceof BannerListDto) {
                                // The first BannerListDto goes to the hero slot and every later
                                // one to the promo slot, overwriting earlier ones.
                                if (firstBannerRequest) {
                                    heroBannerListDto = (BannerListDto) responses[i];
                                    firstBannerRequest = false;
                                } else {
                                    promoBannerListDto = (BannerListDto) responses[i];
                                }
                            }
                            // CatalogVO results come from the legacy requests and are collected in
                            // order; responses of any other type are ignored.
                            if (responses[i] instanceof CatalogVO) {
                                catalogVO = (CatalogVO) responses[i];
                            }
                        }
                        if (catalogVO != null) {
                            catalogVOList.add(catalogVO);
                        }
                    }
                }
                // Page and banner DTOs are null when the batch did not request them.
                catalogDispatcherListener.onDispatchFinished(catalogVOList, pageDto, heroBannerListDto, promoBannerListDto);
            }
        };
    }

    /**
     * Every item's endpoint is passed on as is, including null or empty ones, so one request is
     * built per item.
     */
    public boolean myLibraryRequest(List<MenuItemVO> libraryItems) {

        final List<String> endpoints = new ArrayList<>(libraryItems.size());
        for (final MenuItemVO libraryItem : libraryItems) {
            endpoints.add(libraryItem.getEndpoint());
        }

        return myLibraryRequest(endpoints.toArray(new String[endpoints.size()]));

    }

    public boolean myLibraryRequest(String[] endpoints) {
        final List<Request> requests = prepareLegacyRequests(myLibraryRequestFactory, endpoints);
        final boolean ignoreErrorsAfterSuccess = true;
        final Request[] requestArray = new Request[requests.size()];
        requestSynchronizer.doRequests(ignoreErrorsAfterSuccess, synchronizerListener, requests.toArray(requestArray));
        // True when at least one endpoint was given; for an empty array doRequests sends nothing
        // and false is returned.
        return requests.size() > 0;
    }

}
