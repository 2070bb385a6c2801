/*
 * Wires a trailer request factory to the app's shared request queue. Callers get a handler typed
 * for trailer video options, with String as its second type.
 */
package com.welravel.skystore.core.phenix.module.model.dispatcher;

import com.welravel.skystore.comms.GetRequestHandler;
import com.welravel.skystore.comms.RequestHandler;
import com.welravel.skystore.core.model.vo.server.video.ServerVideoOptionsContentOld;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.phenix.model.request.TrailerRequestFactory;

@Deprecated
public class RequestDispatcherModule {

    /**
     * A new handler on the app's request queue for each call.
     */
    public static RequestHandler<ServerVideoOptionsContentOld, String> requestDispatcher(TrailerRequestFactory requestFactory) {
        // The handler's two types come straight from TrailerRequestFactory's
        // LegacyGetRequestFactory types.
        return new GetRequestHandler<>(RequestQueueModule.requestQueue(), requestFactory);
    }
}
