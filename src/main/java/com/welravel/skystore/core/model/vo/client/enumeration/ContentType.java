/*
 * Models navigation targets as a registry of shared instances keyed by a string id. Each built-in
 * target reads its id from the app's string resources when the class first loads. The static block
 * then uses reflection to collect every static ContentType field into navigationInstances.
 * getInstance searches that list by id and adds new instances for unknown ids. Parcelling writes
 * only the id and rebuilds through getInstance, so a known id comes back as the same registered
 * object. MainAppModule.mainApp() must already return a usable context before anything first
 * touches this class, since every constant calls it during class initialisation.
 */
package com.welravel.skystore.core.model.vo.client.enumeration;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.MainAppModule;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import lua.StringLookup;

public class ContentType implements Parcelable {

	/**
	 * Declared before the constants so the list exists when the static block fills it. It holds
	 * the built-ins first, then any ids later added by getInstance.
	 */
	private static final List<ContentType> navigationInstances = new ArrayList<ContentType>();

	/**
	 * Each constant's navId is whatever its string resource holds. If two resources held equal
	 * text, getInstance could not tell those constants apart and would return whichever sits first
	 * in the list.
	 */
	public static final ContentType Undefined = new ContentType(MainAppModule.mainApp().getString(R.string.constant_navid_undefined));
	public static final ContentType Home = new ContentType(MainAppModule.mainApp().getString(R.string.constant_navid_home));
	public static final ContentType Configuration = new ContentType(MainAppModule.mainApp().getString(R.string.constant_navid_configuration));
	public static final ContentType ConfigurationAuthenticate = new ContentType(MainAppModule.mainApp().getString(
			R.string.constant_navid_authenticate));
	public static final ContentType ConfigurationAuthorize = new ContentType(MainAppModule.mainApp().getString(R.string.constant_navid_authorize));
	public static final ContentType ConfigurationSignIn = new ContentType(MainAppModule.mainApp().getString(R.string.constant_navid_sign_in));
	public static final ContentType ConfigurationSignOut = new ContentType(MainAppModule.mainApp().getString(R.string.constant_navid_sign_out));
	public static final ContentType ConfigurationEntitlementsSync = new ContentType(MainAppModule.mainApp().getString(
			R.string.constant_navid_entitlements_sync));
	public static final ContentType AToZ = new ContentType(MainAppModule.mainApp().getString(R.string.constant_navid_a_to_z));
	public static final ContentType MyLibrary = new ContentType(MainAppModule.mainApp().getString(R.string.constant_navid_my_library));
	public static final ContentType MyMovies = new ContentType(MainAppModule.mainApp().getString(R.string.constant_navid_my_library_movies));
	public static final ContentType MyTV = new ContentType(MainAppModule.mainApp().getString(R.string.constant_navid_my_library_tvs));
	public static final ContentType MyDownloads = new ContentType(MainAppModule.mainApp().getString(R.string.constant_navid_my_library_downloads));
	public static final ContentType StructuredSettings = new ContentType(MainAppModule.mainApp().getString(R.string.constant_navid_structured_settings));
	public static final ContentType SettingsAboutUs = new ContentType(MainAppModule.mainApp().getString(R.string.constant_navid_settings_about_us));
	public static final ContentType SettingsAccountUser = new ContentType(MainAppModule.mainApp().getString(R.string.constant_navid_settings_user));
	public static final ContentType SettingsAccountLink = new ContentType(MainAppModule.mainApp().getString(R.string.constant_navid_settings_link));
	public static final ContentType SettingsAccountSignIn = new ContentType(MainAppModule.mainApp().getString(R.string.constant_navid_settings_sign_in));
	public static final ContentType SettingsAccountPinManagement = new ContentType(MainAppModule.mainApp().getString(
			R.string.constant_navid_settings_pin_management));
	public static final ContentType SettingsLanguagePreferences = new ContentType(MainAppModule.mainApp().getString(
			R.string.constant_navid_settings_language_preferences));
	public static final ContentType SettingsPrivacyPreferences = new ContentType(MainAppModule.mainApp().getString(
			R.string.constant_navid_settings_privacy_preferences));
	public static final ContentType SettingsFAQ = new ContentType(MainAppModule.mainApp().getString(R.string.constant_navid_settings_faq));
	public static final ContentType SettingsEmail = new ContentType(MainAppModule.mainApp().getString(R.string.constant_navid_settings_email));
	public static final ContentType SettingsStreaming = new ContentType(MainAppModule.mainApp().getString(R.string.constant_navid_settings_streaming));
	public static final ContentType SettingsAutoPlay = new ContentType(MainAppModule.mainApp().getString(R.string.constant_navid_settings_auto_play));
	public static final ContentType SettingsRateApp = new ContentType(MainAppModule.mainApp().getString(R.string.constant_navid_settings_rate_the_app));
	public static final ContentType SettingsOtherApps = new ContentType(MainAppModule.mainApp().getString(R.string.constant_navid_settings_other_apps));
	public static final ContentType SettingsTermsConditions = new ContentType(MainAppModule.mainApp().getString(
			R.string.constant_navid_settings_terms_conditions));
	public static final ContentType SettingsPrivacyOptions = new ContentType(MainAppModule.mainApp().getString(
			R.string.constant_navid_settings_privacy_options));
	public static final ContentType SettingsLicenses = new ContentType(MainAppModule.mainApp().getString(R.string.constant_navid_settings_licenses));
	public static final ContentType SettingsPrivacy = new ContentType(MainAppModule.mainApp().getString(R.string.constant_navid_settings_privacy));
	public static final ContentType SettingsCookies = new ContentType(MainAppModule.mainApp().getString(R.string.constant_navid_settings_cookies));
	public static final ContentType SettingsLegal = new ContentType(MainAppModule.mainApp().getString(R.string.constant_navid_settings_legal));
	public static final ContentType RentOnYourSkyBox = new ContentType(MainAppModule.mainApp().getString(R.string.constant_navid_rent_on_your_sky_box));
	public static final ContentType Search = new ContentType(MainAppModule.mainApp().getString(R.string.constant_navid_search));
	public static final ContentType Payment = new ContentType(MainAppModule.mainApp().getString(R.string.constant_navid_payment_accounts));
	public static final ContentType Movies = new ContentType(MainAppModule.mainApp().getString(R.string.constant_navid_movies));
	public static final ContentType Genre = new ContentType(MainAppModule.mainApp().getString(R.string.constant_navid_genre));
	public static final ContentType Menu = new ContentType(MainAppModule.mainApp().getString(R.string.constant_navid_menu));
	public static final ContentType FilterProgramme = new ContentType(MainAppModule.mainApp().getString(R.string.constant_navid_filter_programme));
	public static final ContentType FilterBoxset = new ContentType(MainAppModule.mainApp().getString(R.string.constant_navid_filter_boxset));
	public static final ContentType MyWishlist = new ContentType(MainAppModule.mainApp().getString(R.string.constant_navid_my_wishlist));
	public static final ContentType LandingPage = new ContentType(MainAppModule.mainApp().getString(R.string.constant_navid_settings_landing_page));

	static {
		// Runs after every constant above is assigned, because static initialisers execute in
		// textual order. Only static fields whose declared type is exactly ContentType are taken,
		// so CREATOR and navigationInstances are skipped. getDeclaredFields has no guaranteed
		// order, so list order need not match declaration order.
		for (final Field f : getStaticFields()) {
			navigationInstances.add(getTypeFromStatic(f));
		}
	};

	/**
	 * Null only for instances made by getInstance(null). Such an instance equals nothing, not even
	 * itself.
	 */
	private final String navId;

	private ContentType(final String newNavId) {
		this.navId = newNavId;
	}

	/**
	 * Searches the list by id. For a known id it returns the registered object; for an unseen id
	 * it creates, registers and returns a new instance, so later calls with the same id get that
	 * object. A null id never matches and always yields a fresh instance. The method is
	 * synchronized so concurrent callers cannot register the same new id twice.
	 */
	public static synchronized ContentType getInstance(final String instance) {
		for (final ContentType currentInstance : navigationInstances) {
			if (currentInstance.equals(instance)) {
				return currentInstance;
			}
		}
		final ContentType newInstance = new ContentType(instance);
		navigationInstances.add(newInstance);
		return newInstance;
	}

	/**
	 * The isStatic check keeps instance fields such as navId out; the type check keeps other
	 * static fields out.
	 */
	private static List<Field> getStaticFields() {
		final List<Field> returnValue = new ArrayList<Field>();
		final Field[] thisClassFields = ContentType.class.getDeclaredFields();
		for (final Field currentField : thisClassFields) {
			final int currentModifier = currentField.getModifiers();
			final boolean isStatic = Modifier.isStatic(currentModifier);
			if (isStatic) {
				final Class<?> fieldClass = currentField.getType();
				if (fieldClass.equals(ContentType.class)) {
					returnValue.add(currentField);
				}
			}
		}
		return returnValue;
	}

	private static ContentType getTypeFromStatic(final Field f) {
		ContentType type = null;
		try {
			// The receiver is null because the field is static. Any access failure is swallowed
			// and null is returned.
			type = (ContentType) f.get(null);
		} catch (final Exception e) {
			// do nothing
		}
		return type;
	}

	/**
	 * True when type has the same id as one of the four library entries. A null type gives false,
	 * because it goes through equals(ContentType).
	 */
	public static boolean isMyLibraryRelated(final ContentType type) {
		return MyLibrary.equals(type) || MyMovies.equals(type) || MyTV.equals(type) || ContentType.MyDownloads.equals(type);
	}

	public static final Parcelable.Creator<ContentType> CREATOR = new Parcelable.Creator<ContentType>() {
		@Override
		public ContentType createFromParcel(final Parcel in) {
			// Goes through getInstance rather than the constructor, so a parcelled built-in comes
			// back as the identical constant object.
			return ContentType.getInstance(in.readString());
		}

		@Override
		public ContentType[] newArray(final int size) {
			return new ContentType[size];
		}
	};

	@Override
	public int describeContents() {
		// Zero, since the parcel carries only a string and no file descriptors.
		return 0;
	}

	/**
	 * These overloads compare ids but do not override Object.equals. A call typed as Object, and
	 * lookups in hash-based collections, therefore fall back to identity; hashCode is also
	 * inherited.
	 */
	public boolean equals(final ContentType other) {
		if (other == null) {
			return false;
		}
		return equals(other.getNavId());
	}

	public boolean equals(final String otherNavId) {
		// A null navId makes this false for every argument, including null.
		return navId != null && navId.equals(otherNavId);
	}

	public String getNavId() {
		return navId;
	}

	@Override
	public String toString() {
		final Object[] objArray = { super.toString(), navId };
		// The format pattern comes from StringLookup.lookup(902) and receives two arguments: the
		// default Object description and the id.
		return String.format(StringLookup.lookup(902), objArray);
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// Only the id is written, so createFromParcel must read exactly one string to stay in
		// step.
		dest.writeString(navId);
	}
}
