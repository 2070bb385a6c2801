package com.welravel.skystore.core.model.request.sync;

import java.util.concurrent.ExecutionException;

/**
 * Blocking POST of a U, answered with a T.
 */
public interface SyncPostRequester<U, T> {

    T post(U payload, String url, boolean shouldReturnFromCache) throws InterruptedException, ExecutionException;
}
