/*
 * Runs the PIN management request for a listener; cancelAll drops any request still outstanding.
 */
package com.welravel.skystore.core.model.dispatcher;

import com.welravel.skystore.core.model.dispatcher.listener.PinManagementDispatcherListener;

public interface PinManagementDispatcher {

    void dispatch(PinManagementDispatcherListener listener);

    void cancelAll();
}
