/*
 * Callback contract for loading PIN state: success delivers the transaction PIN info and the
 * parental PIN state together, failure delivers the Volley error with its request.
 */
package com.welravel.skystore.core.model.dispatcher.listener;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.model.vo.client.ParentalPinStateVO;
import com.welravel.skystore.core.model.vo.client.TransactPinInfoVO;

public interface PinManagementDispatcherListener {

    void onResponse(TransactPinInfoVO transactPinInfo, ParentalPinStateVO parentalPinState);

    void onDispatchError(VolleyError error, Request<?> request);
}
