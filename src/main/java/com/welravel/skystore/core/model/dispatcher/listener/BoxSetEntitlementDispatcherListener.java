/*
 * Callback contract for loading a box set's season list: a dispatcher reports either the resulting
 * entitlement or the Volley error together with the request that failed.
 */
package com.welravel.skystore.core.model.dispatcher.listener;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;

public interface BoxSetEntitlementDispatcherListener {

    /**
     * Implements both callbacks as empty bodies, so a caller can hold this instead of null.
     */
    BoxSetEntitlementDispatcherListener NO_OP = new BoxSetEntitlementDispatcherListener() {
        @Override
        public void onBoxSetSeasonListDispatchFinished(EntitlementVO entitlement) {
        }

        @Override
        public void onDispatchError(VolleyError error, Request<?> request) {
        }
    };

    void onBoxSetSeasonListDispatchFinished(EntitlementVO entitlement);

    void onDispatchError(VolleyError error, Request<?> request);
}
