/*
 * Loads the browse menu and its dependent data in stages, then reports one combined result to a
 * BrowseMenuDispatcherListener. dispatch fetches the menu or reuses the cached one. onMenuLoaded
 * then requests A-to-Z catalogs and discovery templates, and onAzMenuLoaded decides whether
 * signed-in user info must be fetched before notifying. Results are kept in menuItems,
 * aToZresponse and filteringResponses and survive across dispatch calls. Errors cancel the menu
 * request and every batch in the shared requestSynchronizer, and some error paths fall back to
 * notifying with cached data when offline. requestNewFilters and updateFilter re-fetch a single
 * template with chosen options for a separate TemplateRequestListener.
 */
package com.welravel.skystore.core.model.dispatcher;

import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.model.checker.ConnectivityChecker;
import com.welravel.skystore.core.model.dispatcher.listener.BrowseMenuDispatcherListener;
import com.welravel.skystore.core.model.dispatcher.listener.TemplateRequestListener;
import com.welravel.skystore.core.model.filter.Filter;
import com.welravel.skystore.core.model.request.get.LegacyGetRequestFactory;
import com.welravel.skystore.core.model.url.SkyUrlProvider;
import com.welravel.skystore.core.model.vo.client.CatalogVO;
import com.welravel.skystore.core.model.vo.client.MenuContentVO;
import com.welravel.skystore.core.model.vo.client.MenuItemLinkVO;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.client.UserInfoVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.controller.HandlerModule;
import com.welravel.skystore.core.phenix.model.request.TemplateRequest;
import com.welravel.skystore.core.phenix.model.request.TemplateRequestFactory;
import com.welravel.skystore.core.phenix.model.vo.ServerTemplateObject;
import com.welravel.skystore.core.phenix.model.vo.Template;
import com.welravel.skystore.models.ListHelper;
import com.welravel.skystore.models.Option;
import com.welravel.skystore.support.preferences.SkyPreferences;
import com.welravel.skystore.support.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lua.StringLookup;

public class BrowseMenuRequestDispatcher {

	private String TAG = BrowseMenuRequestDispatcher.class.getName();

	/**
	 * Starts as NO_OP and is reset to NO_OP by cancelAll, so callbacks that arrive before dispatch
	 * or after cancelling go there instead of to an earlier caller.
	 */
	private BrowseMenuDispatcherListener listener;
	/**
	 * Null until the first menu response arrives, and notifyListener stays silent while it is
	 * null; once set, it is never cleared, so later dispatch calls reuse it.
	 */
	private MenuContentVO menuItems;
	/**
	 * Null means the A-to-Z catalogs are not loaded yet, and loadAzMenu uses that to decide
	 * whether to request them; it is written from a synchronizer callback.
	 */
	private volatile Map<MenuItemVO, List<MenuItemVO>> aToZresponse;
	/**
	 * Templates accumulate here; loadFilters only requests when the list is empty, so templates
	 * are fetched once and then kept.
	 */
	private List<Template> filteringResponses;

	private final GetRequestSynchronizer.Listener aToZSynchronizerListener = new GetRequestSynchronizer.Listener() {
		@Override
		public void dispatchSuccess(Object... responses) {
			Log.i(TAG, "aToZSynchronizerListener.dispatchSuccess");

			// Rebuilds the same A-to-Z child list that loadAzMenu used for its requests and pairs
			// responses[i] with list.get(i) by position, so it relies on that order staying the
			// same.
			final List<MenuItemVO> list = MenuItemVO.getDrillDownChildren(menuItems.getMenu(),
					item -> ContentType.AToZ.equals(item.getContentType()));

			final Map<MenuItemVO, List<MenuItemVO>> map = new HashMap<MenuItemVO, List<MenuItemVO>>(list.size());

			for (int i = 0, size = list.size(); i < size; i++) {
				// When fewer responses than items come back, the extra items get no entry; for
				// example, 3 items and 2 responses give a map of 2 entries.
				if (responses.length > i) {
					map.put(list.get(i), ((CatalogVO) responses[i]).getSubMenuItems());
				}
			}

			// Set before continuing, so a later loadAzMenu sees a non-null map and skips the
			// network.
			aToZresponse = map;
			onAzMenuLoaded();
		}

		@Override
		public void dispatchError(VolleyError error) {
			Log.e(TAG, StringLookup.get(844));
			cancelRequests();

			// When offline, the listener gets whatever is cached instead of an error; on a first
			// load that is the menu with a null A-to-Z map.
			if (connectivityChecker.isConnected()) {
				listener.onDispatchError(error);
			} else {
				notifyListener();
			}
		}
	};

	private final GetRequestSynchronizer.Listener signedInInfoListener = new GetRequestSynchronizer.Listener() {
		@Override
		public void dispatchSuccess(Object... responses) {
			Log.e(TAG, "signedInInfoListener.dispatchSuccess");

			// requestCatalog sends a batch of exactly one user-info request, so its response is at
			// index 0.
			onUserInfoLoaded((UserInfoVO) responses[0]);

			notifyListener();
		}

		@Override
		public void dispatchError(VolleyError error) {
			Log.e(TAG, StringLookup.get(830));
			cancelRequests();
			listener.onDispatchError(error);
		}
	};

	private final Response.Listener<MenuContentVO> menuListener = new Response.Listener<MenuContentVO>() {
		@Override
		public void onResponse(MenuContentVO response) {
			menuItems = response;
			onMenuLoaded();
		}
	};
	
	/**
	 * A failed menu request has no offline fallback: outstanding work is cancelled and the error
	 * goes straight to the listener.
	 */
	private final Response.ErrorListener menuErrorListener = error -> {
		cancelRequests();
		listener.onDispatchError(error);
	};

	private final RequestQueue requestQueue;
	private final LegacyGetRequestFactory<MenuContentVO> menuRequestFactory;
	private final LegacyGetRequestFactory<CatalogVO> hardCatalogRequestFactory;
	private final LegacyGetRequestFactory<UserInfoVO> userInfoRequestFactory;
	private final TemplateRequestFactory templateFactory;
	private final SkyPreferences skyPreferences;
	private final SkyUrlProvider skyUrlProvider;
	private final SkyAccountManager skyAccountManager;
	private final Filter<MenuItemVO> signedInMenuFilter;
	private final ConnectivityChecker connectivityChecker;
	/**
	 * Every batch in this class goes through this one synchronizer, so cancelRequests stops all of
	 * them at once.
	 */
	private GetRequestSynchronizer requestSynchronizer;
	private Handler handler;

	/**
	 * Initializes class members and handler
	 */
	public BrowseMenuRequestDispatcher(RequestQueue requestQueue,
									   LegacyGetRequestFactory<MenuContentVO> menuRequestFactory,
									   LegacyGetRequestFactory<CatalogVO> hardCatalogRequestFactory,
									   TemplateRequestFactory templateFactory,
									   LegacyGetRequestFactory<UserInfoVO> userInfoRequestFactory,
									   SkyPreferences skyPreferences,
									   SkyUrlProvider skyUrlProvider,
									   SkyAccountManager skyAccountManager,
									   Filter<MenuItemVO> signedInMenuFilter,
									   ConnectivityChecker connectivityChecker,
									   GetRequestSynchronizer requestSynchronizer) {
		filteringResponses = new ArrayList<>();
		this.listener = BrowseMenuDispatcherListener.NO_OP;
		// Used by dispatch to run onMenuLoaded later on the main thread when the menu is already
		// cached.
		this.handler = HandlerModule.mainThreadHandler();

		this.requestQueue = requestQueue;
		this.menuRequestFactory = menuRequestFactory;
		this.hardCatalogRequestFactory = hardCatalogRequestFactory;
		this.templateFactory = templateFactory;
		this.userInfoRequestFactory = userInfoRequestFactory;
		this.skyPreferences = skyPreferences;
		this.skyUrlProvider = skyUrlProvider;
		this.skyAccountManager = skyAccountManager;
		this.signedInMenuFilter = signedInMenuFilter;
		this.connectivityChecker = connectivityChecker;
		this.requestSynchronizer = requestSynchronizer;
	}

	/**
	 * Cancels queued requests whose Volley tag equals menuListener, then every batch held by the
	 * synchronizer.
	 */
	private void cancelRequests() {
		requestQueue.cancelAll(menuListener);
		requestSynchronizer.cancelAll();
	}

	private MenuContentVO getFilteredMenuItems(MenuContentVO response) {
		return MenuContentVO.Builder
				.aMenuContentVO()
				.menu(signedInMenuFilter.filter(response.getMenu(), MainAppModule.mainAppContext()))
						.settings(response.getSettings())
				.settingsStructured(response.getSettingsStructured())
				.configs(response.getConfigs())
				.build();
	}

	/**
	 * Goes straight to onAzMenuLoaded when the map is already loaded or no A-to-Z items exist.
	 * Otherwise it builds one CatalogRequest per item and sends them as one batch, whose listener
	 * continues the chain.
	 */
	private void loadAzMenu() {
		Log.i(TAG, StringLookup.get(884));

		if (aToZresponse == null) {
			final List<MenuItemVO> list = MenuItemVO.getDrillDownChildren(menuItems.getMenu(),
					item -> ContentType.AToZ.equals(item.getContentType()));

			final List<Request> requests = new ArrayList<>(list.size());
			for (MenuItemVO item : list) {
				requests.add(new CatalogRequest(hardCatalogRequestFactory, item.getEndpoint()));
			}

			// With no A-to-Z items, execution falls through to onAzMenuLoaded and aToZresponse
			// stays null.
			if (!requests.isEmpty()) {
				requestSynchronizer.doRequests(true, aToZSynchronizerListener, requests.toArray(new CatalogRequest[requests.size()]));
				return;
			}
		}

		onAzMenuLoaded();
	}

	/**
	 * Sends one synchronizer batch per discovery-and-browse child that has a TEMPLATE link. Each
	 * success appends to filteringResponses and notifies, so the listener can be called once per
	 * template.
	 */
	private void loadFilters(TemplateRequestListener responseListener) {
		Log.i(TAG, "loadFilters");
		if (filteringResponses.isEmpty()) {
			final List<MenuItemVO> list = MenuItemVO.getDrillDownChildren(menuItems.getMenu(), item -> {
				return item.isDiscoveryAndBrowse();
			});

			for (MenuItemVO item:list) {
				String link = item.getLinkByRel(MenuItemLinkVO.REL.TEMPLATE);
				// Items without a template link are skipped.
				if (!TextUtils.isEmpty(link)) {
					TemplateSynchronizerListener listener = new TemplateSynchronizerListener(link, null);
					listener.addTemplateListener(responseListener);
					requestSynchronizer.doRequests(true, new TemplateSynchronizerListener(link, null), new TemplateRequest(templateFactory, link));
				}
			}
		}
	}

	/**
	 * Only menuItems is checked, so the A-to-Z map may be null and the filter list partial when
	 * the listener is called.
	 */
	private void notifyListener() {
		Log.i(TAG, String.format("notifyListener(menuItems.IsNull:%s)", Boolean.toString(menuItems == null)));
		if (menuItems != null) {
			listener.onMenuLoaded(menuItems, aToZresponse, filteringResponses);
		}
	}

	/**
	 * Notifies at once when signed out or when both profileId and user_family_name are already
	 * stored. A signed-in user missing either key triggers a user-info request first.
	 */
	private void onAzMenuLoaded() {
		Log.i(TAG, "onAzMenuLoaded");
		if (!skyAccountManager.isSignedIn()
				|| (skyPreferences.contains("profileId")
					&& skyPreferences.contains("user_family_name"))) {
			notifyListener();
		} else {
			requestCatalog();
		}
	}

	/**
	 * The A-to-Z chain and the template requests run side by side and each ends in notifyListener,
	 * so one dispatch can notify the listener several times.
	 */
	private void onMenuLoaded() {
		Log.i(TAG, "onMenuLoaded");
		loadAzMenu();
		loadFilters(null);
	}

	/**
	 * profileId and user_family_name stored here are the keys onAzMenuLoaded checks, so later
	 * loads skip the user-info request.
	 */
	private void onUserInfoLoaded(UserInfoVO userInfo) {
		skyPreferences.addOrUpdateString("accountid", userInfo.getAccountId());
		skyPreferences.addOrUpdateString("profileId", userInfo.getProfileId());
		skyPreferences.addOrUpdateString("lastProfileId", userInfo.getProfileId());
		skyPreferences.addOrUpdateString(StringLookup.get(154), userInfo.getFirstName());
		skyPreferences.addOrUpdateString("user_family_name", userInfo.getFamilyName());
		skyPreferences.addOrUpdateString("user_email", userInfo.getEmail());
		skyPreferences.addOrUpdateString("account_type", userInfo.getUserAccountType().toString());
	}

	private void requestCatalog() {
		Log.i(TAG, "requestCatalog");

		final List<CatalogRequest> requests = new ArrayList<>(2);
		requests.add(new CatalogRequest(userInfoRequestFactory, skyUrlProvider.skyUserInfoUrl()));

		requestSynchronizer.doRequests(true, signedInInfoListener, requests.toArray(new CatalogRequest[requests.size()]));
	}

	/**
	 * parentTag becomes the template's base URL, which updateFilter later matches
	 * case-insensitively. Responses with null content are skipped, but the listener is notified
	 * even if nothing was added.
	 */
	private void updateFiltersResponse(String parentTag, String sort, Object... responses) {
		Log.i(TAG, "updateFiltersResponse");

		for (Object response :responses) {
			Template localResponse = ((ServerTemplateObject)response).getContent();
			if (localResponse != null) {
				localResponse.setBaseUrl(parentTag);
				localResponse.setSort(sort);
				filteringResponses.add(localResponse);
			}
		}

		notifyListener();
	}

	/**
	 * Detaches the caller, then cancels outstanding requests. Cached menu data is kept, so a later
	 * dispatch can reuse it.
	 */
	public void cancelAll() {
		listener = BrowseMenuDispatcherListener.NO_OP;
		cancelRequests();
	}

	/**
	 * With a cached menu, onMenuLoaded is posted to the handler, so the listener is never called
	 * from inside dispatch. Without a menu and with a null URL, nothing is requested and the
	 * listener is never called.
	 */
	public void dispatch(BrowseMenuDispatcherListener listener) {
		Log.i(TAG, "dispatch");
		this.listener = listener;

		if (menuItems == null) {
			String url = skyUrlProvider.menuUrl();
			if (url != null) {
				Log.i(TAG, String.format("dispatch [url:%s]", url));
				requestQueue.add(menuRequestFactory.createRequest(url, menuListener, menuErrorListener));
			}
		} else {
			handler.post(this :: onMenuLoaded);
		}
	}

	/**
	 * The fetched template goes only to responseListener through TemplateUpdateListener and is not
	 * added to filteringResponses. A null template or empty link returns without any callback.
	 */
	public void requestNewFilters(Template template, ArrayList<Option> selectedOptions, TemplateRequestListener responseListener) {

		if (template == null) return;

		String link = template.getLinkWithOptions(MenuItemLinkVO.REL.TEMPLATE, selectedOptions);

		if (!TextUtils.isEmpty(link)) {
			String tag = template.getBaseUrl();
			Option sortingOption = template.getSortingOption();
			// The sort value comes from the template's sorting option and is null when it has
			// none.
			TemplateSynchronizerListener listener = new TemplateUpdateListener(tag, sortingOption != null ? sortingOption.getValue() : null, responseListener, selectedOptions);
			TemplateRequest templateRequest = new TemplateRequest(templateFactory,link );
			requestSynchronizer.doRequests(true, listener, templateRequest);
		}
	}

	/**
	 * Finds the cached template whose base URL matches url case-insensitively, applies
	 * newSortOption to its selected filters and re-requests it with those options. With no match,
	 * the error callback fires at once without a request.
	 */
	public void updateFilter(String url, String newSortOption, final TemplateRequestListener listener) {
		final Template updatedTemplate = ListHelper.find(filteringResponses,
				t -> t.getBaseUrl().equalsIgnoreCase(url));

		if (updatedTemplate != null) {
			updatedTemplate.updateSelectedFilters(newSortOption);
			ArrayList<Option> selectedOptions = updatedTemplate.getSelectedFilters();
			requestNewFilters(updatedTemplate, selectedOptions, listener);
		} else {
			listener.onTemplateUpdatedError();
		}
	}

	/**
	 * Appends fetched templates to filteringResponses, tagged with the base URL and sort, then
	 * signals the optional request listener.
	 */
	private class TemplateSynchronizerListener implements GetRequestSynchronizer.Listener {
		protected String templateBaseUrl, sort;
		TemplateRequestListener templateRequestListener;

		TemplateSynchronizerListener(String url, String sort) {
			this.templateBaseUrl = url;
			this.sort=sort;
		}

		void addTemplateListener(TemplateRequestListener listener) {
			this.templateRequestListener = listener;
		}

		@Override
		public void dispatchSuccess(Object... responses) {
			Log.i(TAG, "TemplateSynchronizerListener.dispatchSuccess");

			updateFiltersResponse(templateBaseUrl, sort, responses);

			if (templateRequestListener != null) {
				// Passes null because the new templates are already in filteringResponses.
				templateRequestListener.onTemplateUpdated(null);
			}
		}

		@Override @SuppressWarnings("unchecked")
		public void dispatchError(VolleyError error) {
			Log.e(TAG, StringLookup.get(1794));

			cancelRequests();
			// Same offline fallback as the A-to-Z listener: report cached data instead of the
			// error.
			if (connectivityChecker.isConnected()) {
				listener.onDispatchError(error);
			} else {
				notifyListener();
			}

			if (templateRequestListener != null) {
				templateRequestListener.onTemplateUpdatedError();
			}
		}
	}

	/**
	 * Hands the refreshed template directly to the request listener instead of caching it. That
	 * listener is called without a null check, so it must be set.
	 */
	private class TemplateUpdateListener extends TemplateSynchronizerListener {
		private ArrayList<Option> selectedFilters;

		TemplateUpdateListener(String parentUrl, String sort, TemplateRequestListener requestListener, ArrayList<Option> selectedOptions) {
			super(parentUrl, sort);
			this.selectedFilters = selectedOptions;
			addTemplateListener(requestListener);
		}

		@Override
		public void dispatchSuccess(Object... responses) {
			Log.i(TAG, "TemplateUpdateListener.dispatchSuccess");

			// The last response wins; with no responses an empty Template is passed on, and null
			// content passes null.
			Template updatedTemplate = new Template();
			for (Object response:responses) {
				updatedTemplate = ((ServerTemplateObject)response).getContent();
			}

			if (updatedTemplate != null) {
				updatedTemplate.setBaseUrl(templateBaseUrl);
				updatedTemplate.setSort(sort);
				updatedTemplate.setSelectedFilters(selectedFilters);
			}

			templateRequestListener.onTemplateUpdated(updatedTemplate);
		}

		@Override @SuppressWarnings("unchecked")
		public void dispatchError(VolleyError error) {
			Log.e(TAG, StringLookup.get(1318));
			cancelRequests();

			// Unlike the base class there is no offline fallback: both the request listener and
			// the dispatch listener get the error.
			templateRequestListener.onTemplateUpdatedError();

			listener.onDispatchError(error);
		}
	}
}
