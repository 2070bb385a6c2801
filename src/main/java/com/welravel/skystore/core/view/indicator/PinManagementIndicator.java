/*
 * Contract for the PIN settings view. The parental rating and the purchase PIN each have an accept
 * call and a restore call, so a pending change can be kept or put back. setState supplies the
 * current state of both, and errors are split into general and offline.
 */
package com.welravel.skystore.core.view.indicator;

import android.view.View;

import com.welravel.skystore.core.controller.listener.OnContentLoadErrorListener;
import com.welravel.skystore.core.controller.listener.OnMyAccountEventListener;
import com.welravel.skystore.core.model.vo.client.ParentalPinStateVO;
import com.welravel.skystore.core.model.vo.client.TransactPinInfoVO;

/**
 * The PIN settings: the parental rating and the purchase PIN.
 */
public interface PinManagementIndicator {

    void acceptNewRating();

    void acceptNewTransactPin();

    void initialize(View rootView, OnMyAccountEventListener listener, OnContentLoadErrorListener contentLoadErrorListener);

    void restorePreviousRating();

    void restorePreviousTransactPin();

    void setState(TransactPinInfoVO transactPinInfo, ParentalPinStateVO parentalPinStateVO);

    void showGeneralError();

    void showOfflineError();

    void showProgress();
}
