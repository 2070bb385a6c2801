/*
 * Produces the season list of a box set from an EntitlementVO in the dispatch bundle, fetching its
 * contents by URL through Volley only when the bundle's copy has none. Fetched contents are
 * written into that same EntitlementVO, which is then handed to the listener. Failures and missing
 * data end with the listener receiving it without new contents, or null when the bundle held none.
 * dispatchForced cancels pending fetches and requests without cache.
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

import lua.StringLookup;

public class BoxSetSeasonListRequestDispatcher implements RequestDispatcher<BoxSetEntitlementDispatcherListener> {

    public static final String PARAM_PRE_FETCHED_ENTITLEMENT = null;

    private final RequestQueue                                    requestQueue;
    private final LegacyGetRequestFactory<EntitlementContentVO>     entitlementRequestFactory;

    /**
     * NO_OP until a dispatch and again after cancelAll, so late responses are dropped.
     */
    private BoxSetEntitlementDispatcherListener listener = BoxSetEntitlementDispatcherListener.NO_OP;

    /**
     * Read from the bundle on each dispatch; onEntitlementDataLoaded writes fetched contents into
     * it and passes it to the listener.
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
            // A failure is reported as a null result, so the listener receives the entitlement
            // without fetched contents and no error.
            onEntitlementDataLoaded(null);
        }
    };

    // Static setup through the string table
    static {
        StringLookup.initClass(BoxSetSeasonListRequestDispatcher.class, 755);
    }

    public BoxSetSeasonListRequestDispatcher(RequestQueue requestQueue, LegacyGetRequestFactory<EntitlementContentVO> entitlementRequestFactory) {
        this.requestQueue = requestQueue;
        this.entitlementRequestFactory = entitlementRequestFactory;
    }

    private void doDispatch(
                BoxSetEntitlementDispatcherListener listener,
                Bundle configuration,
                boolean useCache) {

        this.listener = listener;

        entitlement = configuration.getParcelable(StringLookup.get(100));
        // A null entitlement, or one whose isEmpty returns true, ends at once with no request.
        if (null != entitlement && !entitlement.isEmpty()) {
            // Contents already present are reported synchronously, inside dispatch itself.
            if (null != entitlement.getContentVO().getContentsVO() && !entitlement.getContentVO().getContentsVO().isEmpty()) {
                listener.onBoxSetSeasonListDispatchFinished(entitlement);
            } else {
                String entitlementUrl = entitlement.getContentVO().getEntitlementUrl();
                if (null != entitlementUrl) {
                    com.android.volley.Request<EntitlementContentVO> entitlementRequest = entitlementRequestFactory.createRequest(entitlementUrl, entitlementListener, entitlementErrorListener);
                    // True from dispatch, false from dispatchForced.
                    entitlementRequest.setShouldReturnCache(useCache);
                    requestQueue.add(entitlementRequest);
                } else {
                    // No contents and no URL: the listener gets the entitlement unchanged.
                    onEntitlementDataLoaded(null);
                }
            }
        } else {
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
        cancelAll();
        doDispatch(listener, configuration, false);
    }

    protected void onEntitlementDataLoaded(EntitlementContentVO result) {
        if (null != result) {
            // Only one level is fetched; the result's list replaces the current contents without
            // checking what kind of items it holds.
            entitlement.getContentVO().setContentsVO(result.getContentsVO());
        }

        listener.onBoxSetSeasonListDispatchFinished(entitlement);
    }
}
