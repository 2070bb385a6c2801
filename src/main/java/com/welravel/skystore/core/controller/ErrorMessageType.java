package com.welravel.skystore.core.controller;

/**
 * How an error handler shows an error: as a dialog or as a toast.
 */
public enum ErrorMessageType {
    Popup,
    Toast
}
