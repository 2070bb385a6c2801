/*
 * Requests a change of the adult PIN or of the transaction PIN, each carrying the requested pin
 * state object.
 */
package com.welravel.skystore.core.controller.listener;

import com.welravel.skystore.core.model.vo.client.ParentalPinStateVO;
import com.welravel.skystore.core.model.vo.client.TransactPinStateVO;

public interface OnMyAccountEventListener {

    void onAdultPinChangeRequested(ParentalPinStateVO requestedPinState);

    void onTransactPinChangeRequested(TransactPinStateVO requestedPinState);
}
