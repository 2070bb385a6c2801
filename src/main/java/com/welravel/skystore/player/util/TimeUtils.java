/*
 * Formats a millisecond duration as zero-padded hours, minutes and seconds joined by a looked-up
 * separator, and formats a minute count as text.
 */
package com.welravel.skystore.player.util;

import lua.StringLookup;

public class TimeUtils {

	public static String formatMovieDurationAsString(int millis) {
		// Leftover milliseconds are dropped: 3,725,000 gives 3725 s, 62 min and 1 h, so the parts
		// are "01", "02" and "05".
		int seconds = (millis / 1000);
		int minutes = (seconds/60);
		int hours = (minutes/60);
		String returnString = zeroPad(hours)+StringLookup.get(2179);
		returnString += zeroPad(minutes - hours*60)+StringLookup.get(2179);
		returnString += zeroPad(seconds - minutes*60);
		return returnString;
	}
	
	public static String formatMovieDurationMinsAsString (int mins){
		return mins+" mins";
	}
	
	public static String zeroPad(int number){
		return (number > 9 ? "" : "0") + number;
	}
	
}
