/*
 * Declares the callbacks a PIN screen raises, and a Dispatcher that screens hold in place of the
 * handler so that events are forwarded only when a target exists.
 */
package com.welravel.skystore.presentation.AdultPin;

import com.welravel.skystore.core.model.vo.client.ParentalPinStateVO;
import com.welravel.skystore.support.arrow.checks.Preconditions;

public interface CTAHandler {
    void onForgottenPin();

    void onNavigateBack();

    void onPinBlocked();

    void onSetNewPin(String currentPin, String pin, ParentalPinStateVO parentalPinStateVO);

    void onValidatePin(String pin);

    void syncAdultPinService();

    /**
     * Each fire method forwards to the matching handler method and does nothing when the target is
     * null. Only NO_OP has a null target, because newInstance rejects null. The fire methods are
     * package-private, so only classes in this package can raise events.
     */
    public static class Dispatcher {
        public static final Dispatcher NO_OP;
        private final CTAHandler target;

        static {
            // A shared dispatcher that drops every event.
            NO_OP = new Dispatcher(null);
        }

        private Dispatcher(CTAHandler target) {
            this.target = target;
        }

        public static Dispatcher newInstance(CTAHandler target) {
            Preconditions.checkNotNull(target);
            return new Dispatcher(target);
        }

        void fireSetNewPin(String currentPin, String pin, ParentalPinStateVO parentalPinStateVO) {
            if (this.target != null) {
                this.target.onSetNewPin(currentPin, pin, parentalPinStateVO);
            }
        }

        void fireNavigationBack() {
            if (this.target != null) {
                this.target.onNavigateBack();
            }
        }

        void fireSyncAdultPinService() {
            if (this.target != null) {
                this.target.syncAdultPinService();
            }
        }

        void fireForgottenPin() {
            if (this.target != null) {
                this.target.onForgottenPin();
            }
        }

        void fireValidatePin(String pin) {
            if (this.target != null) {
                this.target.onValidatePin(pin);
            }
        }

        void fireOnPinBlocked() {
            if (this.target != null) {
                this.target.onPinBlocked();
            }
        }
    }
}
