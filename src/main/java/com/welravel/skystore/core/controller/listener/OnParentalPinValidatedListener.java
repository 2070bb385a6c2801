package com.welravel.skystore.core.controller.listener;

public interface OnParentalPinValidatedListener {

    void onParentalPinValidated();
}
