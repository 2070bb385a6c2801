/*
 * Callback contract for loading one box set season: success passes the season's details together
 * with that season's entitlement content, failure passes the Volley error and its request.
 */
package com.welravel.skystore.core.model.dispatcher.listener;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.model.vo.client.EntitlementContentVO;
import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;

public interface BoxSetSeasonDetailsDispatcherListener {

    /**
     * Does nothing on either callback, so a caller can hold this instead of null.
     */
    BoxSetSeasonDetailsDispatcherListener NO_OP = new BoxSetSeasonDetailsDispatcherListener() {
        @Override
        public void onBoxSetSeasonDispatchFinished(ProgrammeDetailsWrapperVO details, EntitlementContentVO seasonEntitlement) {
        }

        @Override
        public void onDispatchError(VolleyError error, Request<?> request) {
        }
    };

    void onBoxSetSeasonDispatchFinished(ProgrammeDetailsWrapperVO details, EntitlementContentVO seasonEntitlement);

    void onDispatchError(VolleyError error, Request<?> request);
}
