/*
 * Callback contract for set-top box households: the fetched address list, a completion signal
 * carrying no data, or a Volley error with its request.
 */
package com.welravel.skystore.core.model.dispatcher.listener;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.model.vo.client.AddressVO;

import java.util.List;

public interface UserSTBDispatcherListener {

    void onHouseholdsFetched(List<AddressVO> households);

    void onDispatchFinished();

    void onDispatchError(VolleyError error, Request<?> request);
}
