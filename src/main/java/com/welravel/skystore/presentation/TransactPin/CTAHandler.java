/*
 * Defines the calls-to-action a PIN screen can raise: forgotten PIN, navigating back, setting a
 * new PIN and validating a PIN. The nested Dispatcher forwards each fire call to a wrapped
 * handler. Its shared NO_OP instance wraps null, so every event sent to it is silently dropped.
 */
package com.welravel.skystore.presentation.TransactPin;

import com.welravel.skystore.core.model.vo.client.TransactPinStateVO;
import com.welravel.skystore.support.arrow.checks.Preconditions;

public interface CTAHandler {

	void onForgottenPin();

	void onNavigationBack();

	void onSetNewPin(String pin, String newPin, String confirmNewPin, TransactPinStateVO nextState);

	void onValidatePin(String pin, String pinDescription);

	class Dispatcher {

		/**
		 * The only instance with a null target, since newInstance rejects null.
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
		 * The null check exists for NO_OP; handlers created through newInstance always pass it.
		 */
		void fireForgottenPin() {
			if (target != null) {
				target.onForgottenPin();
			}
		}

		void fireNavigationBack() {
			if (target != null) {
				target.onNavigationBack();
			}
		}

		void fireSetNewPin(String pin, String newPin, String confirmNewPin, TransactPinStateVO nextState) {
			if (target != null) {
				target.onSetNewPin(pin, newPin, confirmNewPin, nextState);
			}
		}

		void fireValidatePin(String pin, String pinDescription) {
			if (target != null) {
				target.onValidatePin(pin, pinDescription);
			}
		}
	}
}
