/*
 * Turns an asynchronous transaction into a blocking call. Adapter starts the delegate, waits on a
 * one-shot latch until either callback fires, then returns the result or throws the error on the
 * calling thread.
 */
package com.welravel.skystore.services;

import com.android.volley.VolleyError;

import java.util.concurrent.CountDownLatch;

public interface SyncTransaction<DTO> {

    public DTO execute() throws VolleyError;

    public static class Adapter<DTO> implements SyncTransaction<DTO> {

        /**
         * The fields are volatile because the callback thread writes them and the waiting thread
         * reads them.
         */
        private volatile DTO successResult = null;

        private volatile VolleyError errorResult = null;

        private final AsyncTransaction<DTO> delegateAsyncTransaction;

        public Adapter(final AsyncTransaction<DTO> asyncTransaction) {
            this.delegateAsyncTransaction = asyncTransaction;
        }

        @Override
        public DTO execute() throws VolleyError {
            // The results are reset first so a reused Adapter never returns the previous call's
            // outcome; the fields belong to the instance, so each instance serves one execute at a
            // time.
            successResult = null;
            errorResult = null;
            final CountDownLatch countDownLatch = new CountDownLatch(1);

            // Callbacks must run either inside the delegate's execute or on another thread,
            // because one queued to this same thread could never run while it waits.
            delegateAsyncTransaction.execute(success -> {
                successResult = success;
                countDownLatch.countDown();
            }, error -> {
                errorResult = error;
                countDownLatch.countDown();
            });

            boolean interrupted = false;

            // Wait uninterruptibly; the interrupt status is restored once the wait is over.
            try {
                while (true) {
                    try {
                        countDownLatch.await();
                        break;
                    } catch (InterruptedException e) {
                        interrupted = true;
                    }
                }
            } finally {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }

            // A stored error is thrown; otherwise the result, possibly null, is returned.
            if (errorResult != null) {
                throw errorResult;
            } else {
                return successResult;
            }
        }

        /**
         * This lets subclasses reach the wrapped transaction.
         */
        protected AsyncTransaction<DTO> getTransaction() {
            return delegateAsyncTransaction;
        }

    }

}
