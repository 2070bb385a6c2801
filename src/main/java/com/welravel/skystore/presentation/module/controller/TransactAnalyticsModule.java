/*
 * Creates a new TransactAnalytics on each call; no instance is kept or reused between callers.
 */
package com.welravel.skystore.presentation.module.controller;

import com.welravel.skystore.presentation.transact.TransactAnalytics;

public class TransactAnalyticsModule {

    public static TransactAnalytics transactAnalytics() {
        return new TransactAnalytics();
    }
}
