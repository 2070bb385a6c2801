/*
 * Each dispatch clears both stored results, then starts loading the programme details and the
 * entitlement entry at index lastPlayedSeasonNumber, each from the bundle or from a Volley
 * request. Both completions store their value and call sync, which is the only place the success
 * listener is invoked, so the order in which they arrive does not matter. cancelAll silences the
 * listener and cancels both kinds of request, and dispatchForced does that before a dispatch that
 * skips the cache.
 */
package com.welravel.skystore.core.model.dispatcher;

import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.model.dispatcher.listener.BoxSetSeasonDetailsDispatcherListener;
import com.welravel.skystore.core.model.request.get.LegacyGetRequestFactory;
import com.welravel.skystore.core.model.vo.client.EntitlementContentVO;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;

import lua.StringLookup;

/**
 * Loads season programme details and that season's entitlement independently, each from
 * pre-fetched bundle data when present. The listener is called through sync when both are ready,
 * and a failed request is passed to its onDispatchError.
 */
@SuppressWarnings("Convert2Lambda")
public class BoxSetSeasonDetailsRequestDispatcher implements RequestDispatcher<BoxSetSeasonDetailsDispatcherListener> {

    private final RequestQueue                                            requestQueue;

    private final LegacyGetRequestFactory<ProgrammeDetailsWrapperVO>          pdpRequestFactory;
    private final LegacyGetRequestFactory<EntitlementContentVO>               entitlementRequestFactory;

    private BoxSetSeasonDetailsDispatcherListener listener = BoxSetSeasonDetailsDispatcherListener.NO_OP;

    /**
     * Assigned only in doDispatch's URL and no-data branches; true lets sync finish with a null
     * entitlement.
     */
    private boolean                               isEntitlementIgnored;
    private ProgrammeDetailsWrapperVO             boxSetSeasonDetails;
    private EntitlementContentVO                  entitlementContent;

    private final Response.Listener<ProgrammeDetailsWrapperVO> pdpListener = new Response.Listener<ProgrammeDetailsWrapperVO>() {
        @Override
        public void onResponse(ProgrammeDetailsWrapperVO response) {
            onPdPDataLoaded(response);
        }
    };

    private final Response.ErrorListener                      pdpErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Details stay null, so sync cannot finish this dispatch; the listener gets the error
            // with no retry request.
            listener.onDispatchError(error, null);
        }
    };

    private final com.android.volley.Response.Listener<EntitlementContentVO> entitlementListener = new com.android.volley.Response.Listener<EntitlementContentVO>() {
        @Override
        public void onResponse(EntitlementContentVO response) {
            onEntitlementDataLoaded(response);
        }
    };

    private final com.android.volley.Response.ErrorListener  entitlementErrorListener = new com.android.volley.Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Stores null first, but isEntitlementIgnored is false on this path, so sync does not
            // finish and the listener only sees the error.
            onEntitlementDataLoaded(null);
            listener.onDispatchError(error, null);
        }
    };

    public BoxSetSeasonDetailsRequestDispatcher(RequestQueue requestQueue, LegacyGetRequestFactory<ProgrammeDetailsWrapperVO> pdpRequestFactory, LegacyGetRequestFactory<EntitlementContentVO> entitlementRequestFactory) {
        this.requestQueue = requestQueue;
        this.pdpRequestFactory = pdpRequestFactory;
        this.entitlementRequestFactory = entitlementRequestFactory;
    }

    private void doDispatch(
            BoxSetSeasonDetailsDispatcherListener listener, Bundle configuration,
            boolean isShouldReturnCache) {
        this.listener = listener;
        // Both results are cleared so that values from a previous dispatch cannot satisfy sync.
        boxSetSeasonDetails = null;
        this.entitlementContent = null;

        String primaryEndpoint = configuration.getString(StringLookup.get(1339));
        ProgrammeDetailsWrapperVO prefetchedData = configuration.getParcelable("prefetchData");
        // Bundle.getInt gives 0 when the key is missing, so the first entry is then used. It is a
        // zero-based index: with value 2 and three entries the third is taken, and with two
        // entries none is.
        int lastPlayedSeasonNumber = configuration.getInt("lastPlayedSeasonNumber");
        EntitlementVO prefetchedEntitlements = configuration.getParcelable(StringLookup.get(2107));
        // This local shadows the field; the field is set only through onEntitlementDataLoaded.
        EntitlementContentVO entitlementContent = null != prefetchedEntitlements &&
                                null != prefetchedEntitlements.getContentVO() &&
                                null != prefetchedEntitlements.getContentVO().getContentsVO() &&
                                prefetchedEntitlements.getContentVO().getContentsVO().size() > lastPlayedSeasonNumber
                                ? prefetchedEntitlements.getContentVO().getContentsVO().get(lastPlayedSeasonNumber)
                                : null;
        String entitlementUrl = null == entitlementContent ? null : entitlementContent.getEntitlementUrl();

        // Pre-fetched details need no request, and onPdPDataLoaded runs before dispatch returns.
        if (null != prefetchedData) {
            onPdPDataLoaded(prefetchedData);
        } else if (null != primaryEndpoint) {
            com.android.volley.Request<ProgrammeDetailsWrapperVO> pdpRequest = pdpRequestFactory.createRequest(primaryEndpoint, pdpListener, pdpErrorListener);
            pdpRequest.setShouldReturnCache(isShouldReturnCache);
            requestQueue.add(pdpRequest);
        }

        // An entry that already holds contents is used as is; only an empty or null list leads to
        // a fetch of its URL.
        if (null != entitlementContent && null != entitlementContent.getContentsVO() && entitlementContent.getContentsVO().size() > 0) {
            onEntitlementDataLoaded(entitlementContent);
        } else if (entitlementUrl != null) {
            isEntitlementIgnored = false;
            com.android.volley.Request<EntitlementContentVO> entitlementRequest = entitlementRequestFactory.createRequest(entitlementUrl, entitlementListener, entitlementErrorListener);
            entitlementRequest.setShouldReturnCache(isShouldReturnCache);
            requestQueue.add(entitlementRequest);
        } else {
            // No entitlement can be obtained, so it is marked as not needed and sync may finish
            // with null once details are present.
            isEntitlementIgnored = true;
            onEntitlementDataLoaded(null);
        }
    }

    private void onEntitlementDataLoaded(EntitlementContentVO entitlementContent) {
        this.entitlementContent = entitlementContent;
        sync();
    }

    private void onPdPDataLoaded(ProgrammeDetailsWrapperVO boxSetSeasonDetails) {
        this.boxSetSeasonDetails = boxSetSeasonDetails;
        sync();
    }

    private void sync() {
        // Example: with details loaded and the entitlement request still pending with the flag
        // false, nothing happens; when the entitlement then arrives, the second sync call fires
        // the listener.
        if (boxSetSeasonDetails != null && (entitlementContent != null || isEntitlementIgnored)) {
            listener.onBoxSetSeasonDispatchFinished(boxSetSeasonDetails, entitlementContent);
        }
    }

    @Override
    public void cancelAll() {
        listener = BoxSetSeasonDetailsDispatcherListener.NO_OP;
        // Both listeners are cancelled because the two requests are queued separately.
        requestQueue.cancelAll(pdpListener);
        requestQueue.cancelAll(entitlementListener);
    }

    @Override
    public void dispatch(BoxSetSeasonDetailsDispatcherListener listener, Bundle configuration) {
        doDispatch(listener, configuration, true);
    }

    @Override
    public void dispatchForced(BoxSetSeasonDetailsDispatcherListener listener, Bundle configuration) {
        // Cancelling first stops earlier responses from mixing into the results being rebuilt.
        cancelAll();
        doDispatch(listener, configuration, false);
    }

}
