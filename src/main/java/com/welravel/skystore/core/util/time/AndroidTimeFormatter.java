/*
 * Formats and parses timestamps in the pattern yyyy-MM-dd'T'HH:mm:ss, with or without a trailing
 * zone offset, and turns minute or second counts into localized plural duration text. Each
 * instance reuses the two SimpleDateFormat objects built in its constructor. The duration methods
 * all end in getPluralTime, which reads its labels from resources fetched once when the class
 * loads.
 */
package com.welravel.skystore.core.util.time;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.util.LocaleUtils;
import com.welravel.skystore.core.util.LocalizationLabels;
import com.welravel.skystore.core.util.SkyLocalization;
import com.welravel.skystore.core.util.SkyResources;
import com.welravel.skystore.support.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import lua.StringLookup;

public class AndroidTimeFormatter implements TimeFormatter {
	/**
	 * Both are declared null, and the StringLookup call in the static block assigns them.
	 */
	public static final String GMT = null;
	private static final String UTC = null;
	private static SkyResources resources;
	private final String TAG = AndroidTimeFormatter.class.getName();
	private final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
	private final String DATE_FORMAT_WITH_TIME_ZONE = "yyyy-MM-dd'T'HH:mm:ssZ";
	private SimpleDateFormat simpleDateFormat;
	private SimpleDateFormat simpleDateFormatWithTimeZone;

	static {
		// Fills the encoded static string constants of this class
		StringLookup.loadStaticStrings(AndroidTimeFormatter.class, 723);
		resources = (SkyResources) MainAppModule.mainAppContext().getResources();
	}

	public AndroidTimeFormatter() {
		this.simpleDateFormat = new SimpleDateFormat(DATE_FORMAT, LocaleUtils.APP_LOCALE);
		this.simpleDateFormatWithTimeZone = new SimpleDateFormat(DATE_FORMAT_WITH_TIME_ZONE, LocaleUtils.APP_LOCALE);
		// Only this formatter is pinned to UTC here; the offset formatter gets its zone in
		// formatDateWithTimeZone.
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	@Override
	public String format(Date date) {
		return simpleDateFormat.format(date);
	}

	@Override
	public String formatDateWithTimeZone(Date date) {
		simpleDateFormatWithTimeZone.setTimeZone(TimeZone.getTimeZone("UTC"));
		return simpleDateFormatWithTimeZone.format(date);
	}

	@Override
	public String formatFromMinutes(int minutes) {
		return formatFromMinutes(minutes, "");
	}

	@Override
	public String formatFromMinutes(int minutes, String separator) {
		// For example, 125 gives hrs 2 and mins 5, while 45 gives hrs 0, so only the minutes text
		// is returned.
		int hrs = minutes / 60;
		int mins = minutes % 60;

		if (hrs > 0) {
			return getPluralTime(hrs, R.string.hoursDurationPlural, separator) + " " + getPluralTime(mins, R.string.minutesDurationPlural, separator);
		} else {
			return getPluralTime(mins, R.string.minutesDurationPlural, separator);
		}
	}

	@Override
	public String formatFromSeconds(int seconds) {
		return formatFromSeconds(seconds, "");
	}

	@Override
	public String formatFromSeconds(int seconds, String separator) {
		// Above 60 the leftover seconds are dropped, so 150 gives 2 minutes; exactly 60 stays in
		// seconds, and 0 or less gives an empty string.
		if (seconds > 60) {
			return formatFromMinutes(seconds / 60, separator);
		} else {
			if (seconds > 0) {
				return getPluralTime(seconds, R.string.secondsDurationPlural, separator);
			} else {
				return "";
			}
		}
	}

	private static String getPluralTime(int value, int xmlName, String separator) {
		// Below 1, a fixed looked-up string replaces the number; otherwise the result is the
		// number, the separator, then the plural label for that value.
		if (value < 1) {
			return StringLookup.getString(1246);
		} else {
			return value + separator +
					resources.getLocalizedString(xmlName, SkyLocalization.pluralArg(xmlName, value), new LocalizationLabels.Argument[0]);
		}
	}

	@Override
	public String formattedCurrentTimeForAnalytics() {
		// A new formatter is built on each call and uses the default zone, giving text such as
		// Monday_14_05 in an English locale.
		return new SimpleDateFormat("EEEE_HH_mm", LocaleUtils.APP_LOCALE).format(new Date());
	}

	@Override
	public Date getDate(String dateString) {
		try {
			// When the text doesn't match, this logs and returns null, so callers can get a null
			// Date.
			return simpleDateFormat.parse(dateString);
		} catch (ParseException e) {
			Log.e(TAG, "getDate formatting failed", e);
			return null;
		}
	}

	@Override
	public Date getDateWithTimeZone(String dateString) {
		try {
			return simpleDateFormatWithTimeZone.parse(dateString);
		} catch (ParseException e) {
			Log.e(TAG, "getDate formatting failed", e);
			return null;
		}
	}
}
