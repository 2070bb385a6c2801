/*
 * Declares a blocking fetch whose interruption and execution failures reach the caller as checked
 * exceptions.
 */
package com.welravel.skystore.core.model.request.sync;

import java.util.concurrent.ExecutionException;

/**
 * Blocking GET of a T.
 */
public interface SyncRequester<T> {

    T get(String url, boolean shouldReturnFromCache) throws InterruptedException, ExecutionException;
}
