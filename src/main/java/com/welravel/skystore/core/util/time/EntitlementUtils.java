/*
 * Turns entitlement expiry timestamps into a remaining-time period and a coloured, localized
 * label. The public getExpiryLabel overloads gather dates from an entitlement and an optional
 * download. The private getExpiryLabel picks which date wins and which colour to use,
 * getExpiryAsString picks days, hours or minutes wording, and getDate measures the signed gap from
 * now through the shared time formatter. dateAdd separately shifts a date forward by a period.
 */
package com.welravel.skystore.core.util.time;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.model.vo.client.enumeration.DownloadState;
import com.welravel.skystore.core.module.util.time.TimeFormatterModule;
import com.welravel.skystore.core.util.LocalizationLabels;
import com.welravel.skystore.core.util.SkyLocalization;
import com.welravel.skystore.core.util.SkyResources;
import com.welravel.skystore.models.user.entitlement.DetailedPeriod;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.arrow.strings.Strings;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class EntitlementUtils {

	/**
	 * These are one day, one hour and one minute in ms, used both to build offsets and to split
	 * gaps back into units.
	 */
	private static long DAYS_TO_MILLIS = TimeUnit.DAYS.toMillis(1);
	private static long HOURS_TO_MILLIS = TimeUnit.HOURS.toMillis(1);
	private static long MINUTES_TO_MILLIS = TimeUnit.MINUTES.toMillis(1);

	public static Date dateAdd(Date date, DetailedPeriod period) {
		long newTime = 0;

		// Each unit is multiplied by its length in ms and summed as a long; for example, 1 day 2
		// hours adds 86,400,000 + 7,200,000 = 93,600,000 ms to the date.
		newTime += (period.getDays() * DAYS_TO_MILLIS);
		newTime += (period.getHours() * HOURS_TO_MILLIS);
		newTime += (period.getMinutes() * MINUTES_TO_MILLIS);
		newTime += (period.getSeconds() * 1000L);

		return new Date(date.getTime() + newTime);
	}

	private static Optional<DetailedPeriod> getDate(String expires) {
		// Null or empty input yields an absent Optional, which getExpiryAsString turns into the
		// static text.
		if (Strings.isNullOrEmpty(expires)) {
			return Optional.fromNullable(null);
		}

		Date expiryDate = TimeFormatterModule.timeFormatter().getDate(expires);
		Date today = new Date(System.currentTimeMillis());

		double difference = expiryDate.getTime() - today.getTime();
		// The sign is set aside so the split below works on a positive gap; a past expiry makes
		// every unit negative.
		int signum = (int) Math.signum(difference);
		difference = Math.abs(difference);

		// Split the difference into days, hours, minutes and seconds
		int days = (int) Math.floor(difference / DAYS_TO_MILLIS);
		// Each unit's whole part is removed before the next is taken: 90,061,000 ms gives 1 day,
		// the 3,661,000 left gives 1 hour, and the 61,000 left gives 1 minute and 1 second.
		difference -= days * DAYS_TO_MILLIS;
		int hours = (int) Math.floor(difference / HOURS_TO_MILLIS);
		difference -= hours * HOURS_TO_MILLIS;
		int min = (int) Math.floor(difference / MINUTES_TO_MILLIS);
		difference -= min * MINUTES_TO_MILLIS;
		int seconds = (int) Math.floor(difference / 1000d);

		return Optional.fromNullable(new DetailedPeriod(days * signum, hours * signum, min * signum, seconds * signum));
	}

	private static Spannable getExpiryAsString(SkyResources resources, int dynamicExpireText, int staticExpireText, String expires) {
		String expireTimeInText = null;
		Optional<DetailedPeriod> daysTillExpiry = getDate(expires);

		// More than one day shows days; otherwise hours are tried, then minutes, and each branch
		// needs the Optional to be present.
		if (daysTillExpiry.isPresent() && daysTillExpiry.get().getDays() > 1) {
			final int days = daysTillExpiry.get().getDays();
			expireTimeInText = resources.getLocalizedString(R.string.expireDays, SkyLocalization.pluralArg(R.string.dayPlural, days),
					new LocalizationLabels.Argument[]{SkyLocalization.arg(R.string.numExpire, days)});

		} else if (daysTillExpiry.isPresent() && daysTillExpiry.get().getHours() >= 1) {
			// Whole days fold into the hour count, so 1 day 5 hours shows 29 hours.
			final int hours = daysTillExpiry.get().getHours() + (daysTillExpiry.get().getDays() * 24);
			expireTimeInText = resources.getLocalizedString(R.string.expireHours, SkyLocalization.pluralArg(R.string.hourPlural, hours),
					new LocalizationLabels.Argument[]{SkyLocalization.arg(R.string.numExpire, hours)});

		} else if (daysTillExpiry.isPresent() && daysTillExpiry.get().getMinutes() > 0) {
			final int minutes = daysTillExpiry.get().getMinutes();
			expireTimeInText = resources.getLocalizedString(R.string.expireMinutes, SkyLocalization.pluralArg(R.string.minutePlural, minutes),
					new LocalizationLabels.Argument[]{SkyLocalization.arg(R.string.numExpire, minutes)});
		}

		// When no branch matched (absent, expired, or under a minute), the static text is shown
		// with no time argument.
		if (expireTimeInText == null) {
			return new SpannableString(Html.fromHtml(resources.getString(staticExpireText)));
		} else {
			// The HTML is parsed and wrapped in a SpannableString so that getExpiryLabel can add a
			// colour span.
			return new SpannableString(Html.fromHtml(resources.getString(dynamicExpireText, expireTimeInText)));
		}
	}

	private static Spanned getExpiryLabel(SkyResources resources, int dynamicExpireText, int staticExpireText,
										  int rentalExpiredText, String licenceIssue, String licenseExpires,
										  String expectedExpiryDate, String downloadLicenceExpires,
										  boolean shouldBlockPlayback, boolean downloadCorrupted) {
		Spannable expire = null;
		// This stays -1 only when expire stays null, so -1 is never passed to getColor.
		int colour = -1;

		// The first match wins: an issued licence with an expiry, then the download's licence
		// expiry, then the expected store expiry, then a blocked download; if none apply, the
		// method returns null.
		if (!Strings.isNullOrEmpty(licenceIssue) && !Strings.isNullOrEmpty(licenseExpires)) {
			expire = getExpiryAsString(resources, dynamicExpireText, rentalExpiredText, licenseExpires);
			colour = R.color.yellow;
		} else if (!Strings.isNullOrEmpty(downloadLicenceExpires)) {
			expire = getExpiryAsString(resources, dynamicExpireText, rentalExpiredText, downloadLicenceExpires);
			colour = R.color.yellow;
		} else if (!Strings.isNullOrEmpty(expectedExpiryDate)) {
			// The store-expiry case passes the days-to-press-play text as the one that receives
			// the time phrase, and it is the only grey case.
			expire = getExpiryAsString(resources, staticExpireText, rentalExpiredText, expectedExpiryDate);
			colour = R.color.grey;
		} else if (shouldBlockPlayback) {
			colour = R.color.yellow;
			expire = downloadCorrupted ?
					new SpannableString(Html.fromHtml(resources.getString(R.string.errorCorruptedDownloadsBody))) :
					new SpannableString(Html.fromHtml(resources.getString(R.string.downloadBlocked)));
		}

		if (expire != null) {
			expire.setSpan(new ForegroundColorSpan(resources.getColor(colour)), 0, expire.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return expire;
	}

	public static Spanned getExpiryLabel(SkyResources resources, EntitlementVO entitlementVO, DrmDownload drmDownload) {
		// With a download, its licence expiry, blocking flag and corrupted state feed the label;
		// without one, those inputs are null and false, so only the entitlement dates decide.
		if (drmDownload != null) {
			return getExpiryLabel(resources, R.string.expires, R.string.myLibraryDaysToPressPlay, R.string.rentalExpired,
					entitlementVO.getLicenseIssue(), entitlementVO.getLicenseExpires(), entitlementVO.getExpireOnStoreDate(),
					drmDownload.getEntitlementLicenseExpires(), drmDownload.shouldBlockPlayback(),
					drmDownload.getDownloadState().equals(DownloadState.CORRUPTED));
		} else {
			return getExpiryLabel(resources, R.string.expires, R.string.myLibraryDaysToPressPlay, R.string.rentalExpired,
					entitlementVO.getLicenseIssue(), entitlementVO.getLicenseExpires(),
					entitlementVO.getExpireOnStoreDate(), null, false, false);
		}
	}

	public static Spanned getExpiryLabel(SkyResources resources, Entitlement entitlement, DrmDownload drmDownload) {
		if (drmDownload != null) {
			return getExpiryLabel(resources, R.string.expires, R.string.myLibraryDaysToPressPlay, R.string.rentalExpired,
					entitlement.getLicenseIssue(), entitlement.getLicenseExpires(), entitlement.getExpireOnStoreDate(),
					drmDownload.getEntitlementLicenseExpires(), drmDownload.shouldBlockPlayback(),
					drmDownload.getDownloadState().equals(DownloadState.CORRUPTED));
		}

		return getExpiryLabel(resources, R.string.expires, R.string.myLibraryDaysToPressPlay, R.string.rentalExpired,
				entitlement.getLicenseIssue(), entitlement.getLicenseExpires(), entitlement.getExpireOnStoreDate(),
				null, false, false);
	}
}
