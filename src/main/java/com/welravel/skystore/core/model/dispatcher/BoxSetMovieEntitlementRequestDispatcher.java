/*
 * Resolves the entitlement contents of a box set, starting from an EntitlementVO in the dispatch
 * bundle, and reports that EntitlementVO to the listener once loading stops. The first content
 * item is used directly when it already has contents; otherwise its entitlement URL is fetched
 * through Volley. Each loaded result replaces the stored entitlement's contents. A first item that
 * is a Season with a URL triggers a further uncached fetch, so the chain goes down one level at a
 * time. Request failures end the chain like an empty result rather than as errors.
 */
package com.welravel.skystore.core.model.dispatcher;

import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.model.dispatcher.listener.BoxSetEntitlementDispatcherListener;
import com.welravel.skystore.core.model.request.get.LegacyGetRequestFactory;
import com.welravel.skystore.core.model.vo.client.EntitlementContentVO;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.models.catalog.AssetType;

import lua.StringLookup;

public class BoxSetMovieEntitlementRequestDispatcher implements RequestDispatcher<BoxSetEntitlementDispatcherListener> {

    public static final String PARAM_PRE_FETCHED_ENTITLEMENT = null;

    private final RequestQueue                                    requestQueue;
    private final LegacyGetRequestFactory<EntitlementContentVO>     entitlementRequestFactory;

    /**
     * NO_OP until a dispatch and again after cancelAll, so late responses are dropped.
     */
    private BoxSetEntitlementDispatcherListener listener = BoxSetEntitlementDispatcherListener.NO_OP;

    /**
     * Read from the bundle on each dispatch and updated in place as results arrive; this same
     * object, possibly null, is what the listener receives.
     */
    private EntitlementVO                                         entitlement;

    private final Response.Listener<EntitlementContentVO>         entitlementListener = new Response.Listener<EntitlementContentVO>() {
        @Override
        public void onResponse(EntitlementContentVO response) {
            onEntitlementDataLoaded(response);
        }
    };

    private final Response.ErrorListener                          entitlementErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // A failed request counts as a null result, so the listener still receives the current
            // entitlement and the error is not passed on.
            onEntitlementDataLoaded(null);
        }
    };

    // Static setup through the string table
    static {
        StringLookup.initClass(BoxSetMovieEntitlementRequestDispatcher.class, 1102);
    }

    public BoxSetMovieEntitlementRequestDispatcher(RequestQueue requestQueue, LegacyGetRequestFactory<EntitlementContentVO> entitlementRequestFactory) {
        this.requestQueue = requestQueue;
        this.entitlementRequestFactory = entitlementRequestFactory;
    }

    private void doDispatch(
                BoxSetEntitlementDispatcherListener listener,
                Bundle configuration,
                boolean useCache) {

        this.listener = listener;

        entitlement = configuration.getParcelable(StringLookup.get(259));
        EntitlementContentVO entitlementContentVO = null;
        // Each link is null-checked, and the list is checked for emptiness before get(0), so any
        // missing part leaves entitlementContentVO null.
        if (null != entitlement && null != entitlement.getContentVO() && null != entitlement.getContentVO().getContentsVO() && !entitlement.getContentVO().getContentsVO().isEmpty()) {
            entitlementContentVO = entitlement.getContentVO().getContentsVO().get(0);
        }
        String entitlementUrl = null == entitlementContentVO ? null : entitlementContentVO.getEntitlementUrl();
        // A first item that already holds contents is used directly, with no request; for example,
        // a first item with three children goes straight to onEntitlementDataLoaded. Only an item
        // with an empty or null list has its URL fetched.
        if (null != entitlementContentVO && null != entitlementContentVO.getContentsVO() && entitlementContentVO.getContentsVO().size() > 0) {
            onEntitlementDataLoaded(entitlementContentVO);
        } else if (null != entitlementUrl) {
            com.android.volley.Request<EntitlementContentVO> entitlementRequest = entitlementRequestFactory.createRequest(entitlementUrl, entitlementListener, entitlementErrorListener);
            // True from dispatch, false from dispatchForced.
            entitlementRequest.setShouldReturnCache(useCache);
            requestQueue.add(entitlementRequest);
        } else {
            // With no item and no URL, the listener gets the entitlement as read from the bundle,
            // possibly null.
            onEntitlementDataLoaded(null);
        }

    }

    @Override
    public void cancelAll() {
        listener = BoxSetEntitlementDispatcherListener.NO_OP;
        requestQueue.cancelAll(entitlementListener);
    }

    @Override
    public void dispatch(BoxSetEntitlementDispatcherListener listener, Bundle configuration) {
        doDispatch(listener, configuration, true);
    }

    @Override
    public void dispatchForced(BoxSetEntitlementDispatcherListener listener, Bundle configuration) {
        // Cancelling first keeps an earlier request's response from reaching the new listener.
        cancelAll();
        doDispatch(listener, configuration, false);
    }

    /**
     * Runs from doDispatch and from each Volley response, so one dispatch can pass through it
     * several times while Season levels are followed.
     */
    protected void onEntitlementDataLoaded(EntitlementContentVO result) {
        if (null != result) {
            // Replaces the stored entitlement's contents with the result's list. The get(0) calls
            // below are made only when that list has at least one item.
            entitlement.getContentVO().setContentsVO(result.getContentsVO());
            // When the first item is a Season, its entitlement URL is fetched without cache and
            // the listener waits for that response. A Season with no URL falls through to the
            // listener.
            if (null != result.getContentsVO() && !result.getContentsVO().isEmpty()
                    && result.getContentsVO().get(0).getAssetType() == AssetType.Season) {
                String entitlementUrl = result.getContentsVO().get(0).getEntitlementUrl();
                if (null != entitlementUrl) {
                    com.android.volley.Request<EntitlementContentVO> entitlementRequest = entitlementRequestFactory.createRequest(entitlementUrl, entitlementListener, entitlementErrorListener);
                    entitlementRequest.setShouldReturnCache(false);
                    requestQueue.add(entitlementRequest);
                    return;
                }
            }
        }
        // Reached for a null result, an empty contents list, a first item that is not a Season,
        // or a Season with no URL.
        listener.onBoxSetSeasonListDispatchFinished(entitlement);
    }
}
