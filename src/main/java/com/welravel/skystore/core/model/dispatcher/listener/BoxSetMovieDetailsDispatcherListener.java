/*
 * Callback contract for loading one movie's details within a box set: success delivers the details
 * wrapper, failure delivers the Volley error and the request that raised it.
 */
package com.welravel.skystore.core.model.dispatcher.listener;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;

public interface BoxSetMovieDetailsDispatcherListener {

    /**
     * Ignores both callbacks, for callers that have no listener to pass.
     */
    BoxSetMovieDetailsDispatcherListener NO_OP = new BoxSetMovieDetailsDispatcherListener() {
        @Override
        public void onMovieDetailsLoaded(ProgrammeDetailsWrapperVO details) {
        }

        @Override
        public void onDispatchError(VolleyError error, Request<?> request) {
        }
    };

    void onMovieDetailsLoaded(ProgrammeDetailsWrapperVO details);

    void onDispatchError(VolleyError error, Request<?> request);
}
