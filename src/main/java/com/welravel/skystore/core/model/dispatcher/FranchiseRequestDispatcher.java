/*
 * Loads one franchise from an endpoint read out of a Bundle with a single GET on a Volley queue
 * and reports to a FranchiseDispatcherListener. dispatch clears the success flag and stored data,
 * stores the listener and sends the request; the response handler stores the FranchiseVO, and
 * syncData marks success, sets its self href to the requested endpoint and notifies the listener.
 * Errors are reported with a rebuilt retry request unless a success was already recorded.
 * cancelAll swaps in the no-op listener so late callbacks reach nobody.
 */
package com.welravel.skystore.core.model.dispatcher;

import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.model.dispatcher.listener.FranchiseDispatcherListener;
import com.welravel.skystore.core.model.request.get.LegacyGetRequestFactory;
import com.welravel.skystore.core.model.url.UrlParameterAdder;
import com.welravel.skystore.core.model.vo.client.FranchiseVO;
import com.welravel.skystore.core.model.vo.server.MaintenanceInfo;

import lua.StringLookup;

public class FranchiseRequestDispatcher implements RequestDispatcher<FranchiseDispatcherListener> {

    private static final String PARAM_FRANCHISE_ENDPOINT = null;

    private final RequestQueue requestQueue;
    private final LegacyGetRequestFactory<FranchiseVO> catalogRequestFactory;
    private final UrlParameterAdder urlParameterAdder;

    /**
     * Kept so retries rebuild the same request and the result's self href matches what was
     * requested.
     */
    private String catalogEndpoint;
    /**
     * Set once a result is delivered, so later errors are not reported over it.
     */
    private boolean success;
    private FranchiseVO franchiseData;

    /**
     * Starts as NO_OP so callbacks arriving before dispatch or after cancelAll do nothing.
     */
    private FranchiseDispatcherListener franchiseDispatcherListener = FranchiseDispatcherListener.NO_OP;

    private final Response.Listener<FranchiseVO> catalogListener = new Response.Listener<FranchiseVO>() {
        @Override
        public void onResponse(FranchiseVO catalogVO) {
            onCatalogItemsLoaded(catalogVO);
        }
    };
    private final Response.ErrorListener catalogErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            onCatalogError(volleyError);
        }
    };

    private Response.Listener<MaintenanceInfo> maintenanceListener = new Response.Listener<MaintenanceInfo>() {

        @Override
        public void onResponse(MaintenanceInfo maintenanceInfo) {
            franchiseDispatcherListener.onMaintenancePage(maintenanceInfo);
        }
    };

    private Response.ErrorListener maintenanceErrorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            franchiseDispatcherListener.onMaintenancePage(null);
        }
    };

    static {
        // Registers this class with the encoded string table
        StringLookup.register(FranchiseRequestDispatcher.class, 1197);
    }

    public FranchiseRequestDispatcher(RequestQueue requestQueue, LegacyGetRequestFactory<FranchiseVO> catalogRequestFactory, UrlParameterAdder urlParameterAdder) {
        this.requestQueue = requestQueue;
        this.catalogRequestFactory = catalogRequestFactory;
        this.urlParameterAdder = urlParameterAdder;
    }


    private void clearCatalogInstanceData() {
        success = false;
        franchiseData = null;
    }

    /**
     * A null endpoint reports an empty VolleyError at once, with no retry request and nothing
     * queued; otherwise the URL parameter adder extends the endpoint before sending.
     */
    private void dispatchCatalog(String catalogEndpoint) {
        this.catalogEndpoint = catalogEndpoint;
        if (catalogEndpoint == null) {
            franchiseDispatcherListener.onDispatchError(new VolleyError(), null);
            return;
        }
        requestQueue.add(catalogRequestFactory.createRequest(urlParameterAdder.addParamsToEndpoint(catalogEndpoint), catalogListener, catalogErrorListener));
    }

    /**
     * A null response leaves success false, so a later error on the same request is still
     * reported.
     */
    private void syncData() {
        if (franchiseData != null) {
            success = true;
            franchiseData.setSelfHref(catalogEndpoint);
            franchiseDispatcherListener.onFranchiseDispatchFinished(franchiseData);
        }
    }

    @Override
    public void cancelAll() {
        // The listener is reset before cancelling so any callback already under way goes to the
        // no-op listener; requests are cancelled by the catalogListener tag.
        franchiseDispatcherListener = FranchiseDispatcherListener.NO_OP;
        requestQueue.cancelAll(catalogListener);
    }


    @Override
    public void dispatch(FranchiseDispatcherListener customerListener, Bundle previousState) {
        // Clearing first keeps a success from a previous dispatch from hiding errors of this one.
        clearCatalogInstanceData();
        franchiseDispatcherListener = customerListener;
        // The endpoint is read under a key from StringLookup; if the bundle lacks it, getString
        // returns null and the error path above is taken. previousState must not be null.
        dispatchCatalog(previousState.getString(StringLookup.get(1781)));
    }

    @Override
    public void dispatchForced(FranchiseDispatcherListener franchiseDispatcherListener, Bundle bundle) {
        // A forced dispatch does the same as a normal one.
        dispatch(franchiseDispatcherListener, bundle);
    }

    void onCatalogError(VolleyError volleyError) {
        if (!success) {
            // The rebuilt request mirrors the original and is not queued here; the listener
            // decides whether to send it.
            franchiseDispatcherListener.onDispatchError(volleyError,
                    catalogRequestFactory.createRequest(urlParameterAdder.addParamsToEndpoint(catalogEndpoint), catalogListener, catalogErrorListener));
        }
    }

    void onCatalogItemsLoaded(FranchiseVO catalogVOs) {
        franchiseData = catalogVOs;
        syncData();
    }
}
