/*
 * Contract for date formatting and parsing. The minute and second formatters each come with and
 * without an explicit separator. The date methods come in plain and time-zone variants.
 */
package com.welravel.skystore.core.util.time;

import java.util.Date;

/**
 * Formats durations for display and converts the server's timestamps.
 */
public interface TimeFormatter {

    String format(Date date);

    String formatDateWithTimeZone(Date date);

    String formatFromMinutes(int minutes);

    String formatFromMinutes(int minutes, String separator);

    String formatFromSeconds(int seconds);

    String formatFromSeconds(int seconds, String separator);

    String formattedCurrentTimeForAnalytics();

    Date getDate(String dateString);

    Date getDateWithTimeZone(String dateString);
}
