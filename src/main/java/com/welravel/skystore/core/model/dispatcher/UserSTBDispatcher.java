package com.welravel.skystore.core.model.dispatcher;

import com.welravel.skystore.core.model.dispatcher.listener.UserSTBDispatcherListener;

/**
 * Fetches the households of an entitlement and sends it to set-top boxes.
 */
public interface UserSTBDispatcher {

    void initialize(UserSTBDispatcherListener listener);

    void dispatchHouseholds(String householdsUrl);

    void dispatchSendToSTB(String sendToStbUrl);

    void cancelAll();
}
