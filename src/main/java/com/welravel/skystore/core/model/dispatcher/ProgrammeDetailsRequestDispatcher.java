/*
 * Loads the data a programme details page needs and reports it through a
 * ProgrammeDetailsDispatcherListener. A dispatch either runs a device-status request or, given a
 * primary endpoint, loads the asset detail. For a signed-in user, the detail leads on to the
 * user-options request and then the favourite lookup, while the franchise request follows every
 * detail response. Results are kept in fields, and syncListenerData sends the page data once the
 * legacy detail and the entitlement are both set, and sends the franchise whenever it is set.
 * Requests built through tagged carry this dispatcher as their tag, so cancelAll can drop them
 * together.
 */
package com.welravel.skystore.core.model.dispatcher;

import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.caching.CacheStrategyModule;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.factories.GetRequestFactory;
import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.controller.error.AuthenticationErrorHandler;
import com.welravel.skystore.core.model.converter.DeviceStatusUpdateSkyPreferencesData;
import com.welravel.skystore.core.model.dispatcher.listener.ProgrammeDetailsDispatcherListener;
import com.welravel.skystore.core.model.request.get.LegacyGetRequestFactory;
import com.welravel.skystore.core.model.request.get.UserOptionsConverterFactory;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.model.vo.client.FranchiseVO;
import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.core.model.vo.client.enumeration.EntitlementType;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule;
import com.welravel.skystore.core.util.UserOptionUtils;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.ListHelper;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.models.catalog.AssetDetailContentDto;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.FavoriteAssetDto;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.catalog.OfferType;
import com.welravel.skystore.models.deviceStatus.DeviceStatusDto;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.entitlement.UserOptionsContent;
import com.welravel.skystore.models.user.entitlement.UserOptionsDto;
import com.welravel.skystore.models.user.payment.PaymentOptionsDto;
import com.welravel.skystore.models.user.remotedownload.RemoteDownloadOption;
import com.welravel.skystore.services.AsyncTransaction;
import com.welravel.skystore.services.platform.catalog.GetAssetDetail;
import com.welravel.skystore.services.platform.user.GetDeviceStatus;
import com.welravel.skystore.services.platform.user.details.Favorite.GetFavoriteInfo;
import com.welravel.skystore.services.platform.user.entitlement.GetUserOptions;
import com.welravel.skystore.services.platform.user.payment.GetPaymentOptionsForOffer;
import com.welravel.skystore.support.arrow.checks.Preconditions;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import lua.StringLookup;

public class ProgrammeDetailsRequestDispatcher implements RequestDispatcher<ProgrammeDetailsDispatcherListener> {

	/**
	 * One shared instance is passed as the entitlement types for signed-out users.
	 */
	private static final List<EntitlementType> EMPTY_ENTITLEMENT_TYPES = new ArrayList<>();
	private static final String PARAM_ENDPOINT = null;
	private static final String PARAM_DEVICE_STATUS_ENDPOINT = null;
	private static final String PARAM_PRE_FETCHED_ENTITLEMENT = null;

	static {
		StringLookup.init(ProgrammeDetailsRequestDispatcher.class, 686);
	}

	private AssetDetailModel details;
	@Deprecated
	private ProgrammeDetailsWrapperVO detailsLegacy;
	/**
	 * Null means the user options have not arrived yet; an absent Optional means they arrived with
	 * no preferred entitlement. syncListenerData waits only on the null case.
	 */
	@Deprecated
	private Optional<EntitlementVO> entitlementLegacy;
	@Deprecated
	private List<EntitlementType> entitlementTypes;
	@Deprecated
	private List<RemoteDownloadOption> remoteDownloadOptions;
	private FranchiseVO franchise;
	private OfferModel userOfferTVOD;
	private OfferModel userOfferEST;
	private UserOptionsContent userOptions;
	private FavoriteAssetDto favoriteAssetDto;

	private final RequestQueue requestQueue;
	private final SkyAccountManager skyAccountManager;
	private final AuthenticationErrorHandler authenticationErrorHandler;
	private final LegacyGetRequestFactory<FranchiseVO> franchiseRequestFactory;
	private final UserOptionsConverterFactory converterFactory;

	private final ObjectMapper jsonMapper;
	private final HeaderProvider headerProvider;
	private final CacheStrategy noCache;
	private final CacheStrategy cacheStrategy;

	private Bundle configuration;

	/**
	 * Starts as NO_OP and cancelAll sets it back to NO_OP, so callbacks before dispatch or after
	 * cancelAll reach NO_OP rather than a null field.
	 */
	private ProgrammeDetailsDispatcherListener listener = ProgrammeDetailsDispatcherListener.NO_OP;

	private final Response.Listener<FranchiseVO> franchiseListener = new Response.Listener<FranchiseVO>() {
		@Override
		public void onResponse(FranchiseVO franchise) {
			// The response takes its self href from the franchise reference in the legacy detail,
			// where an absent link gives HypermediaLink.EMPTY's href. If any of the three values
			// is null, the response is passed on unchanged.
			if (detailsLegacy != null && detailsLegacy.getFranchise() != null && franchise != null) {
				String href = detailsLegacy.getFranchise().getSelfLink().or(HypermediaLink.EMPTY).getHRef();
				franchise.setSelfHref(href);
			}
			onFranchiseResult(franchise);
		}
	};

	/**
	 * A franchise failure is never reported as an error; it only re-runs syncListenerData so the
	 * page data can still go out.
	 */
	private final Response.ErrorListener franchiseErrorListener = error -> onFranchiseRequestFailed();

	public ProgrammeDetailsRequestDispatcher(RequestQueue requestQueue, LegacyGetRequestFactory<FranchiseVO> franchiseRequestFactory, SkyAccountManager skyAccountManager, AuthenticationErrorHandler authenticationErrorHandler,
			UserOptionsConverterFactory converterFactory) {
		this.requestQueue = requestQueue;
		this.skyAccountManager = skyAccountManager;
		this.authenticationErrorHandler = authenticationErrorHandler;
		this.franchiseRequestFactory = franchiseRequestFactory;

		this.converterFactory = converterFactory;

		// These come from static modules rather than the constructor. noCache is used only for
		// payment options, and the low-priority strategy for every other request built here.
		jsonMapper = ObjectMapperModule.objectMapper();
		headerProvider = HeaderProviderModule.authenticatedHeaderProvider();
		noCache = CacheStrategyModule.noCacheStrategy();
		cacheStrategy = CacheStrategyModule.lowPriorityCacheStrategy();
	}

	@Deprecated
	private static List<EntitlementType> buildEntitlementTypes(List<Entitlement> entitlements) {
		final ArrayList<EntitlementType> entitlementTypesList = new ArrayList<EntitlementType>();
		for (final Entitlement entitlement : entitlements) {
			// Each entitlement's type code is mapped in input order; an empty input gives an empty
			// list.
			entitlementTypesList.add(EntitlementType.fromCode(entitlement.getType()));
		}

		return entitlementTypesList;
	}

	/**
	 * Offers, entitlement types and remote download options are kept. They
	 * may carry over from an earlier dispatch until they are overwritten.
	 */
	private void clearFetchedInfo() {
		this.detailsLegacy = null;
		this.details = null;
		this.franchise = null;
		this.favoriteAssetDto = null;
		this.userOptions = null;
		this.entitlementLegacy = null;
	}

	/**
	 * On this path only the device status is fetched. Its result updates the Sky preferences and
	 * goes to onDeviceStatusRequestFinished without touching the stored page data.
	 */
	private void doDeviceStatusRequest(String deviceStatusEndpoint) {
		final GetDeviceStatus getDeviceStatus = new GetDeviceStatus(deviceStatusEndpoint, requestQueue, tagged(GetDeviceStatus.getGetDeviceStatusRequestFactory(jsonMapper, headerProvider, cacheStrategy)));
		final AsyncTransaction.SuccessCallback<DeviceStatusDto> callback = this::onDeviceStatusResult;
		getDeviceStatus.execute(callback, error -> tryHandleAuthorizationError(error, getDeviceStatus, callback));
	}

	private void doDispatch(ProgrammeDetailsDispatcherListener listener, Bundle configuration) {
		this.listener = listener;
		this.configuration = configuration;

		// When a device endpoint is present, the primary endpoint is ignored. When neither is
		// present, the dispatch sends nothing and only stores the listener and configuration.
		final String deviceEndpoint = configuration.getString(StringLookup.get(1081));
		final String endpoint = configuration.getString("primaryEndpoint");

		if (deviceEndpoint != null) doDeviceStatusRequest(deviceEndpoint);
		else if (endpoint != null) doPdpRequest(endpoint);
	}

	private void doFetchPaymentOptionsInternal(String url) {
		// This request is built without tagged, so the tag-based cancel in cancelAll does not
		// reach it.
		final GetPaymentOptionsForOffer getPaymentOptionsForOffer = new GetPaymentOptionsForOffer(url, requestQueue, GetPaymentOptionsForOffer.getGetPaymentOptionsForOfferRequestFactory(jsonMapper, headerProvider, noCache));
		// Payment options skip the stored fields and syncListenerData and go straight to the
		// listener.
		final AsyncTransaction.SuccessCallback<PaymentOptionsDto> callback = dto -> listener.onPaymentOptionsDispatchSuccess(dto.getContent());
		getPaymentOptionsForOffer.execute(callback, error -> tryHandleAuthorizationError(error, getPaymentOptionsForOffer, callback));
	}

	private void doFranchiseRequest(String endpoint) {
		final com.android.volley.Request<FranchiseVO> franchiseRequest = franchiseRequestFactory.createRequest(endpoint, franchiseListener, franchiseErrorListener);
		requestQueue.add(franchiseRequest);
	}

	private void doPdpRequest(String endpoint) {
		// Clearing first leaves detailsLegacy and details null, so the detail response takes the
		// first-load branch of onPdPDataLoaded.
		this.clearFetchedInfo();

		final GetAssetDetail getAssetDetail = new GetAssetDetail(endpoint, requestQueue, tagged(GetAssetDetail.getGetAssetDetailRequestFactory(jsonMapper, headerProvider, cacheStrategy)));
		final AsyncTransaction.SuccessCallback<AssetDetailContentDto> callback = dto -> {
			final AssetDetailModel data = dto.getContent();
			// Both the new model and its legacy conversion are passed on, because the listener
			// receives both.
			final ProgrammeDetailsWrapperVO legacy = ProgrammeDetailsWrapperVO.convert(data);
			onPdPDataLoaded(legacy, data);
		};

		getAssetDetail.execute(callback, error -> tryHandleAuthorizationError(error, getAssetDetail, callback));
	}

	private void getFavoriteInfo(String favoriteHref) {
		// A failed favourite lookup counts as no favourite: the error path stores null and still
		// calls syncListenerData, so the page data is not held back.
		new GetFavoriteInfo(favoriteHref, requestQueue, tagged(GetFavoriteInfo.getGetFavoriteRequestFactory(jsonMapper, headerProvider, cacheStrategy))).execute(data -> {
			handleFavoriteCallback(data);
		}, someError -> {
			handleFavoriteCallback(null);
		});
	}

	private void handleFavoriteCallback(FavoriteAssetDto data) {
		this.favoriteAssetDto = data;
		syncListenerData();
	}

	private void onDeviceStatusResult(DeviceStatusDto dto) {
		DeviceStatusUpdateSkyPreferencesData.populateSkyPreferencesWithDeviceStatusInfo(dto);
		listener.onDeviceStatusRequestFinished(dto);
	}

	private void onFranchiseRequestFailed() {
		syncListenerData();
	}

	private void onFranchiseResult(FranchiseVO franchise) {
		this.franchise = franchise;
		syncListenerData();
	}

	private void onPdPDataLoaded(ProgrammeDetailsWrapperVO wrapper, AssetDetailModel details) {
		// If both are already set, an earlier detail was stored; the stored data is sent again and
		// the new response is not stored.
		if (this.detailsLegacy != null && this.details != null) {
			syncListenerData();
		} else {
			// A null argument keeps the value already stored rather than clearing it.
			this.detailsLegacy = wrapper != null ? wrapper : this.detailsLegacy;
			this.details = details != null ? details : this.details;

			if (skyAccountManager.isSignedIn()) {
				// The id of a pre-fetched entitlement from the configuration is handed to the
				// converter factory; without one, the factory's id is reset to null.
				final EntitlementVO preFetchedEntitlement = configuration.getParcelable("entitlementLegacy");
				if (preFetchedEntitlement == null) {
					converterFactory.setEntitlementId(null);
				} else {
					converterFactory.setEntitlementId(preFetchedEntitlement.getId());
					syncListenerData();
				}

				// Only the user-options response sets entitlementLegacy, so for a signed-in user
				// syncListenerData sends the page data only after this request succeeds.
				final Optional<HypermediaLink> userOptionsLink = this.details.getUserOptionsLink();

				if (userOptionsLink.isPresent()) {
					final GetUserOptions getUserOptions = new GetUserOptions(userOptionsLink.get(), requestQueue, tagged(GetUserOptions.getGetUserOptionsRequestFactory(jsonMapper, headerProvider, cacheStrategy)));
					final AsyncTransaction.SuccessCallback<UserOptionsDto> callback = dto -> onUserOptionsDataLoaded(dto.getContent());
					getUserOptions.execute(callback, error -> tryHandleAuthorizationError(error, getUserOptions, callback));
				}
			} else {
				// Signed-out users get the page at once from the detail's own offers. They receive
				// a null entitlement and the shared empty type list, plus any remote download
				// options carried over from an earlier dispatch.
				final OfferModel userOfferEST = ListHelper.find(details.getOffers(), offer -> offer.getType().equals(OfferType.EST));
				final OfferModel userOfferTVOD = ListHelper.find(details.getOffers(), offer -> offer.getType().equals(OfferType.TVOD));
				listener.onPdpDispatchFinished(this.details, Optional.fromNullable(this.userOptions), wrapper, null, EMPTY_ENTITLEMENT_TYPES, userOfferEST, userOfferTVOD, this.remoteDownloadOptions, this.favoriteAssetDto);
			}
		}

		// Runs after every detail response, signed in or not. Without a franchise reference, the
		// failure path simply re-syncs.
		if (wrapper != null && wrapper.getFranchise() != null) {
			doFranchiseRequest(wrapper.getFranchise().getSelfLink().or(HypermediaLink.EMPTY).getHRef());
		} else {
			onFranchiseRequestFailed();
		}
	}

	private void onUserOptionsDataLoaded(UserOptionsContent data) {
		// The preferred entitlement, if present, is converted to the legacy form. Storing an
		// Optional here, even an absent one, instead of null is what lets syncListenerData send
		// the page data.
		Optional<Entitlement> preferredEntitlement = UserOptionUtils.from(data).getPreferredEntitlement();
		this.entitlementLegacy = Optional.fromNullable(preferredEntitlement.isPresent() ? EntitlementVO.convert(preferredEntitlement.get()) : null);
		this.userOptions = data;
		// The offers now come from the user options and replace any found on an earlier dispatch.
		this.userOfferEST = ListHelper.find(userOptions.getOffers(), offer -> offer.getType().equals(OfferType.EST));
		this.userOfferTVOD = ListHelper.find(userOptions.getOffers(), offer -> offer.getType().equals(OfferType.TVOD));
		this.entitlementTypes = buildEntitlementTypes(data.getEntitlements());
		this.remoteDownloadOptions = data.getRemoteDownloadOptions();
		// With a favourite link, the send waits for the favourite lookup, which calls
		// syncListenerData on success or failure.
		if (details.getFavoriteLink().isPresent()) {
			getFavoriteInfo(details.getFavoriteLink().get().getHRef());
		} else {
			syncListenerData();
		}
	}

	private void syncListenerData() {
		// Example: user options arrive with a favourite link, so nothing is sent until the
		// favourite callback. That callback sends the page data, plus the franchise if it has
		// arrived. A franchise arriving later triggers another send of the same page data.
		if (detailsLegacy != null && entitlementLegacy != null) {
			listener.onPdpDispatchFinished(details, Optional.fromNullable(userOptions), detailsLegacy, entitlementLegacy.orNull(), entitlementTypes, userOfferEST, userOfferTVOD, remoteDownloadOptions, this.favoriteAssetDto);
		}

		if (franchise != null) listener.onFranchiseRequestFinished(franchise);
	}

	/**
	 * Tags the factory's requests with this dispatcher, so that cancelAll cancels them.
	 */
	private <T> GetRequestFactory<T> tagged(GetRequestFactory<T> requestFactory) {
		return (url, onResponse, onError) -> {
			final com.android.volley.Request<T> request = requestFactory.createRequest(url, onResponse, onError);
			request.setTag(this);
			return request;
		};
	}

	private <DTO> void tryHandleAuthorizationError(VolleyError error, AsyncTransaction<DTO> transaction, AsyncTransaction.SuccessCallback callback) {
		// Errors other than unauthorized go straight to the listener with a null request.
		// Unauthorized ones go to the authentication handler with the transaction and its success
		// callback, and only a retryError from the handler reaches the listener.
		if (!AuthenticationErrorHandler.isUnauthorizedError(error)) {
			listener.onDispatchError(error, null);
		} else {
			authenticationErrorHandler.handleAuthenticationError(transaction, callback, retryError -> listener.onDispatchError(retryError, null));
		}
	}

	@Override
	public void cancelAll() {
		// The listener is swapped first, so transactions not cancelled here report nowhere. The
		// franchise and the dispatch's own requests are cancelled by tag.
		listener = ProgrammeDetailsDispatcherListener.NO_OP;
		requestQueue.cancelAll(franchiseListener);
		requestQueue.cancelAll(this);
		authenticationErrorHandler.cancelAll();
	}

    @Override
    public void dispatch(ProgrammeDetailsDispatcherListener listener, Bundle configuration) {
		doDispatch(listener, configuration);
	}

	@Override
	public void dispatchForced(ProgrammeDetailsDispatcherListener listener, Bundle configuration) {
		// Cancelling first resets the listener and drops the tagged requests of the earlier
		// dispatch, so their late responses do not reach the new listener; plain dispatch skips
		// this.
		cancelAll();
		doDispatch(listener, configuration);
	}

	public void dispatchPaymentOptionsRequestForOffer(OfferModel offer) {
		// A null offer fails here, while an offer without a payment-options link is ignored
		// without any callback.
		Preconditions.checkNotNull(offer);

		final Optional<HypermediaLink> linkOptional = offer.tryGetLink(RelType.PaymentOptions);
		if (!linkOptional.isPresent()) return;
		doFetchPaymentOptionsInternal(linkOptional.get().getHRef());
	}
}
