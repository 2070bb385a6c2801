/*
 * Callback for when the payment account has been processed successfully.
 */
package com.welravel.skystore.core.controller;

public interface OnPaymentAccountSideMenuListener {

    void onPaymentAccountProcessedWithSuccess();
}
