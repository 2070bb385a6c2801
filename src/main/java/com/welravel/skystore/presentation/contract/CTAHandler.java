/*
 * Wraps a contract-selection CTAHandler in a Dispatcher so screens can fire close and
 * option-selection events without holding the handler itself. The NO_OP instance has no target, so
 * its fire methods do nothing, while newInstance refuses a null handler.
 */
package com.welravel.skystore.presentation.contract;

import com.welravel.skystore.models.user.payment.PaymentOption;
import com.welravel.skystore.support.arrow.checks.Preconditions;

interface CTAHandler {
    void onClose();
    void onOptionSelectionChanged(final PaymentOption selectedOption);

    class Dispatcher {
        public static final Dispatcher NO_OP = new Dispatcher(null);
        private final CTAHandler target;

        private Dispatcher(final CTAHandler target) {
            this.target = target;
        }

        public static Dispatcher newInstance(final CTAHandler target) {
            Preconditions.checkNotNull(target);
            return new Dispatcher(target);
        }

        /**
         * Each fire method checks the target for null so that NO_OP stays silent.
         */
        public void fireOnClose() {
            if (target != null) {
                target.onClose();
            }
        }

        public void fireOnOptionSelectionChanged(final PaymentOption selectedOption) {
            if (target != null) {
                target.onOptionSelectionChanged(selectedOption);
            }
        }
    }
}
