/*
 * Groups several asynchronous transactions and reports once, through a single Callback, after
 * every one has finished with either a result or an error. Callers add transactions, keep the
 * returned Handle objects, then call executeAll once. Each Handle records its own outcome and
 * bumps the shared completion count. When the count reaches the number of handles, the callback
 * receives all handles, and the caller reads each one with tryGetResult.
 */
package com.welravel.skystore.services;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import lua.StringLookup;

import static com.welravel.skystore.support.arrow.checks.Preconditions.checkNotNull;

public class CompositeAsyncTransaction {

    /**
     * The handles are kept in insertion order; executeAll starts them in this order and the
     * callback iterates them in it.
     */
    private ArrayList<Handle<?>> transactionHandlers = new ArrayList<>();

    /**
     * This counts finished handles, whether they succeeded or failed, and is compared against the
     * list size.
     */
    private int completedCount = 0;

    private Callback callback;

    private void fireCompletion() {
        if (callback != null) {
            callback.completed(transactionHandlers);
        }
    }

    private void signalCompletion() {
        completedCount++;
        // The callback fires only when the count reaches the number of handles. With no handles
        // executeAll fires it directly, and a handle added after executeAll is never executed.
        if (completedCount == transactionHandlers.size()) {
            fireCompletion();
        }
    }

    public <DTO> Handle<DTO> addAsyncTransaction(final AsyncTransaction<DTO> asyncTransaction) {
        checkNotNull(asyncTransaction);

        final Handle<DTO> handle = new Handle<>(asyncTransaction);
        transactionHandlers.add(handle);
        return handle;
    }

    /**
     * A second call replaces the stored callback before anything else happens, so only the latest
     * one hears of completion.
     */
    public void executeAll(final Callback callback) {
        checkNotNull(callback);
        this.callback = callback;

        if (transactionHandlers.isEmpty()) {
            fireCompletion();
        }

        for (Handle<?> handle : transactionHandlers) {
            handle.execute();
        }
    }

    public class Handle<DTO> {

        private final AsyncTransaction<DTO> asyncTransaction;

        private final AsyncTransaction.SuccessCallback<DTO> successCallback;

        private final AsyncTransaction.ErrorCallback errorCallback;

        private DTO successResult;

        private VolleyError errorResult;

        private boolean completed;

        public Handle(final AsyncTransaction<DTO> asyncTransaction) {
            this.asyncTransaction = asyncTransaction;

            // Both callbacks store the outcome and set completed before signalling, so when the
            // last one fires, every handle the Callback inspects already holds its result.
            successCallback = transaction -> {
                successResult = transaction;
                completed = true;
                signalCompletion();
            };

            errorCallback = error -> {
                errorResult = error;
                completed = true;
                signalCompletion();
            };
        }

        private void execute() {
            asyncTransaction.execute(successCallback, errorCallback);
        }

        public boolean isCompleted() {
            return completed;
        }

        /**
         * This must only be called after completion, or it throws IllegalStateException;
         * afterwards a non-null success value is returned, otherwise the stored VolleyError is
         * thrown.
         */
        public DTO tryGetResult() throws VolleyError {
            if (!completed) {
                throw new IllegalStateException(StringLookup.get(1056));
            }

            if (successResult != null) {
                return successResult;
            } else {
                throw errorResult;
            }

        }
    }

    public interface Callback {


        void completed(Iterable<Handle<?>> handles);

    }

}
