/*
 * Declares the user actions that the pending-action screens report, plus a Dispatcher that screens
 * call in place of the handler. Each fire method forwards to its matching callback only when a
 * target is present, so the NO_OP instance drops every event.
 */
package com.welravel.skystore.presentation.PendingActions;

import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.catalog.RatingModel;
import com.welravel.skystore.support.arrow.checks.Preconditions;
import com.welravel.skystore.support.arrow.optional.Optional;

public interface CTAHandler {


    void onContinueButtonPress();

    void onCancelOrBackPressed();

    void onCancelTermsAndConditions();

    void onAcceptTermsAndConditions(Optional<HypermediaLink> tncAlreadyAccepted);

    void onCancelPinSetup();

    void onCreditCardDismiss();

    void onValidatePins(String pin, String pinConfirm, String currentPin, RatingModel pinRating);

    void onMppSetWithSuccess();

    void onProblemsInflateWebView();

    void onIgnorePendingAction();

    void onBarclaysCallback(String wrapperMessage);

    class Dispatcher {
        /**
         * A null target turns every fire method into a no-op. This is the only dispatcher without
         * a target, since newInstance rejects null via Preconditions.
         */
        public static final Dispatcher NO_OP = new Dispatcher(null);
        private final CTAHandler target;

        private Dispatcher(CTAHandler target) {
            this.target = target;
        }

        public static Dispatcher newInstance(CTAHandler target) {
            Preconditions.checkNotNull(target);
            return new Dispatcher(target);
        }

        /**
         * The fire methods are package-private, so only classes in this package, such as the
         * screens, can raise events.
         */
        void fireOnContinueButtonPress() {
            if (target != null) target.onContinueButtonPress();
        }

        void fireOnCancelOrBackPressed() {
            if (target != null) target.onCancelOrBackPressed();
        }

        void fireOnCancelTermsAndConditions() {
            if (target != null) target.onCancelTermsAndConditions();
        }

        void fireOnAcceptTermsAndConditions(Optional<HypermediaLink> tncAlreadyAccepted) {
            if (target != null) target.onAcceptTermsAndConditions(tncAlreadyAccepted);
        }

        void fireOnCancelPinSetup() {
            if (target != null) target.onCancelPinSetup();
        }

        void fireOnCreditCardDismiss() {
            if (target != null) target.onCreditCardDismiss();
        }

        void fireOnValidatePins(String pin, String pinConfirm, String currentPin, RatingModel pinRating) {
            if (target != null) target.onValidatePins(pin, pinConfirm, currentPin, pinRating);
        }

        void fireOnMppSetWithSuccess() {
            if (target != null) target.onMppSetWithSuccess();
        }

        void fireOnProblemsInflateWebView() {
            if (target != null) target.onProblemsInflateWebView();
        }

        /**
         * Its name differs from its callback: it forwards to onIgnorePendingAction.
         */
        void fireIgnoredPendingAction() {
            if (target != null) target.onIgnorePendingAction();
        }

        void fireOnBarclaysCallback(String wrapperMessage) {
            if (target != null) target.onBarclaysCallback(wrapperMessage);
        }
    }
}
