/*
 * Loads the user's library as a CatalogVO through the JSON GET pipeline, then prunes the Volley
 * cache of entries tied to items that have left the library. This happens when a fresh response
 * parses and Volley has attached a cached entry to the request. The cached body is then parsed the
 * same way and compared with the new one. Image, endpoint and video-options URLs found only in the
 * old list are removed from the cache.
 */
package com.welravel.skystore.core.model.request.get;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.core.model.converter.Converter;
import com.welravel.skystore.core.model.vo.client.CatalogItemVO;
import com.welravel.skystore.core.model.vo.client.CatalogVO;
import com.welravel.skystore.core.module.util.ImageUrlGeneratorModule;
import com.welravel.skystore.core.phenix.devtools.admin.model.ConfigUI;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.models.user.entitlement.EntitlementAssetsDto;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyLibraryGetRequest extends LegacySkyGetRequest<EntitlementAssetsDto, CatalogVO> {

	/**
	 * The Volley cache pruned after each successful parse that has a cached entry to compare
	 * against.
	 */
	private final Cache cache;

	public MyLibraryGetRequest(String url, Response.Listener<CatalogVO> listener,
							   Response.ErrorListener errorListener, ObjectMapper objMapper,
							   Converter<EntitlementAssetsDto, CatalogVO> converter, Class<EntitlementAssetsDto> serverVOclass,
							   HeaderProvider headerProvider, CacheStrategy cacheStrategy, Cache cache) {
		super(url, listener, errorListener, objMapper, converter, serverVOclass, headerProvider, cacheStrategy);
		this.cache = cache;
	}

	private void removeMyLibraryCacheEntries(CatalogVO catalogVO, CatalogVO cachedVO) {

		// If the cached body failed to parse, its result is null and nothing is removed.
		final List<CatalogItemVO> oldCatalogItems = cachedVO != null ? cachedVO.getCatalogItems() : null;
		final List<CatalogItemVO> catalogItems = catalogVO.getCatalogItems();
		if (catalogItems != null && oldCatalogItems != null) {

			// Keys still in use by the new list; an old item's entry is dropped only when its key
			// is absent here.
			final Set<String> imageURLSet = new HashSet<String>(catalogItems.size());
			final Set<String> endpointSet = new HashSet<String>(catalogItems.size());
			final Set<String> videoOptionEndpointSet = new HashSet<String>(catalogItems.size());

			for (CatalogItemVO item : catalogItems) {
				final Optional<HypermediaLink> image = HypermediaLink.findWithRelType(item.getLinks(), RelType.Image);
				if (image.isPresent()) {
					imageURLSet.add(image.get().getHRef());
				}
				endpointSet.add(item.getEndpoint());
				videoOptionEndpointSet.add(item.getEntitlementVO().getVideoOptionsEndpoint());
			}

			// E.g. with a cached list A,B and a new list A, B's packshot, endpoint and
			// video-options endpoint are removed, and A's are kept.
			for (CatalogItemVO item : oldCatalogItems) {
				final Optional<HypermediaLink> image = HypermediaLink.findWithRelType(item.getLinks(), RelType.Image);

				// Matching uses the raw image href, but the key removed is the catalog packshot
				// URL generated from that image.
				if (image.isPresent() && !imageURLSet.contains(image.get().getHRef())) {
					final String url = ImageUrlGeneratorModule.imageUrlGenerator().getPackshotURL(image, ConfigUI.PackshotType.packshotCatalog);
					cache.remove(url);
				}

				if (item.getEndpoint() != null && !endpointSet.contains(item.getEndpoint())) {
					cache.remove(item.getEndpoint());
				}

				if (item.getEntitlement()!=null && item.getEntitlementVO().getVideoOptionsEndpoint() != null &&
						!videoOptionEndpointSet.contains(item.getEntitlementVO().getVideoOptionsEndpoint())) {
					cache.remove(item.getEntitlementVO().getVideoOptionsEndpoint());
				}
			}
		}
	}

	@Override
	protected Response<CatalogVO> parseNetworkResponse(NetworkResponse response) {
		final Response<CatalogVO> res = super.parseNetworkResponse(response);

		// getCacheEntry is set only when Volley found an entry for this request; without one there
		// is nothing to compare.
		if (res.isSuccess() && getCacheEntry() != null) {
			NetworkResponse cachedResponse = new NetworkResponse(getCacheEntry().data, getCacheEntry().responseHeaders);
			final Response<CatalogVO> oldResult = super.parseNetworkResponse(cachedResponse);
			// Runs during parsing, before Volley writes the new response into the cache.
			removeMyLibraryCacheEntries(res.result, oldResult.result);
		}

		return res;
	}

}
