/*
 * Callback contract for loading a franchise, with three outcomes: the franchise, a Volley error
 * with its request, or the maintenance page info.
 */
package com.welravel.skystore.core.model.dispatcher.listener;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.model.vo.client.FranchiseVO;
import com.welravel.skystore.core.model.vo.server.MaintenanceInfo;

public interface FranchiseDispatcherListener {

    /**
     * Implements all three callbacks as empty bodies, so callers can drop a listener without null
     * checks.
     */
    FranchiseDispatcherListener NO_OP = new FranchiseDispatcherListener() {
        @Override
        public void onFranchiseDispatchFinished(FranchiseVO franchise) {
        }

        @Override
        public void onDispatchError(VolleyError error, Request<?> request) {
        }

        @Override
        public void onMaintenancePage(MaintenanceInfo info) {
        }
    };

    void onFranchiseDispatchFinished(FranchiseVO franchise);

    void onDispatchError(VolleyError error, Request<?> request);

    void onMaintenancePage(MaintenanceInfo info);
}
