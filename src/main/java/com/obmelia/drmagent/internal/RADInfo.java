/*
 * Holds the type and two timestamps, in seconds, for a record of this kind. It formats each
 * timestamp for display in the default time zone.
 */
package com.obmelia.drmagent.internal;

import java.util.Calendar;

import lua.StringLookup;

public class RADInfo {
	
	int type;
	int generationDate;
	int expirationDate;
	
	private static final String DDMMYYHHMMSS_DATE_FORMAT = null;
	
	public RADInfo() {}
	
	public String getExpirationDate() {
		Calendar calendar = Calendar.getInstance();
		// Multiplying by 1000L widens to long before scaling, so timestamps beyond about 24.8 days
		// of seconds do not overflow int.
		calendar.setTimeInMillis(expirationDate * 1000L);
		return String.format(StringLookup.lookup(1427), calendar);
	}
	
	public String getGenerationDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(generationDate * 1000L);
		// Produces day/month/year hour:minute:second with a four-digit year and a 24-hour clock,
		// for example 05/03/2021 14:07:09.
		return String.format("%1$td/%1$tm/%1$tY %1$tH:%1$tM:%1$tS", calendar);
	}
	
	static {StringLookup.init(RADInfo.class, 842);}
}
