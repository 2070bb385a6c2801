package com.welravel.skystore.core.view;

/**
 * Kind of an alert, sent by name with dialogs and their analytics.
 */
public enum AlertType {
    ERROR,
    INFO
}
