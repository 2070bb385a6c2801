/*
 * Defines the events the address screens raise, and a Dispatcher that forwards each event to a
 * CTAHandler. Screens hold a Dispatcher and call its fire methods, while the page controller
 * supplies the CTAHandler that acts on them. The NO_OP Dispatcher has no target, so firing through
 * it does nothing until a real handler is attached.
 */
package com.welravel.skystore.presentation.address;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.models.user.details.AddressInfo;
import com.welravel.skystore.models.user.details.DeliveryAddressInfo;
import com.welravel.skystore.support.arrow.checks.Preconditions;

interface CTAHandler {

	enum CountrySelector {
		/**
		 * Both codes are read from app string resources when the enum class first loads, so
		 * MainAppModule.mainApp() must be ready by then.
		 */
		UK(MainAppModule.mainApp().getString(R.string.constant_gbr_label)), ROI(MainAppModule.mainApp().getString(R.string.constant_irl_label));
		
		private final String countryCode;
		
		private CountrySelector(String countryCode) {
			this.countryCode = countryCode;
		}
		
		public String getCountryCode() {
			return countryCode;
		}
		
		/**
		 * Any value other than the UK code maps to ROI, unknown codes included. A null argument
		 * throws on the equals call.
		 */
		public static CountrySelector fromCode(String countryCodeValue) {
			if ( countryCodeValue.equals(UK.getCountryCode()) ) {
				return UK;
			} else {
				return ROI;
			}
			
		}
	}

	void onAddNewAddress(AddressSelectionScreen.Mode mode);
	void onAddressProvided(DeliveryAddressInfo address);
	void onAddressSelected(AddressInfo address);
	void onClose();
	void onCountrySelected(CountrySelector country);
	void onManuallyInputAddress();
	void onSearchAddress(String postcode);
	
	class Dispatcher {
		/**
		 * NO_OP is the only Dispatcher with a null target, since newInstance rejects null. Each
		 * fire method checks target and does nothing for NO_OP.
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
		
		void fireOnAddNewAddress(AddressSelectionScreen.Mode mode) {
			if ( target != null ) {
				target.onAddNewAddress(mode);
			}
		}
		
		void fireOnAddressProvided(DeliveryAddressInfo address) {
			if ( target != null ) {
				target.onAddressProvided(address);
			}
		}
		
		void fireOnAddressSelected(AddressInfo address) {
			if ( target != null ) {
				target.onAddressSelected(address);
			}
		}
		
		void fireOnClose() {
			if ( target != null ) {
				target.onClose();
			}
		}
		
		void fireOnCountrySelected(CountrySelector country) {
			if ( target != null ) {
				target.onCountrySelected(country);
			}
		}
		
		void fireOnManuallyInputAddress() {
			if ( target != null ) {
				target.onManuallyInputAddress();
			}
		}
		
		void fireOnSearchAddress(String postcode) {
			if ( target != null ) {
				target.onSearchAddress(postcode);
			}
		}
	}
}
