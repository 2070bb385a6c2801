/*
 * Holds session state: login and expiry values as strings, an out-of-locale flag, the current
 * locale and a millisecond expiry count. It copies these through a Parcel field by field in
 * declaration order.
 */
package com.welravel.skystore.models.user.authentication;

import android.os.Parcel;
import android.os.Parcelable;

public class UserSessionContent implements Parcelable {
	private String loggedIn;
	private String expires;
	private boolean outOfLocale;
	private String currentLocale;
	/**
	 * Stored as an int, so the largest value it can hold, 2,147,483,647 ms, is about 24.8 days.
	 */
	private int sessionExpiresInMs;

	private UserSessionContent() {
	}

	/**
	 * Must read in the same order that writeToParcel writes; the flag travels as one byte, and any
	 * non-zero byte reads as true.
	 */
	protected UserSessionContent(Parcel in) {
		loggedIn = in.readString();
		expires = in.readString();
		outOfLocale = in.readByte() != 0;
		currentLocale = in.readString();
		sessionExpiresInMs = in.readInt();
	}

	public static final Creator<UserSessionContent> CREATOR = new Creator<UserSessionContent>() {
		@Override
		public UserSessionContent createFromParcel(Parcel in) {
			return new UserSessionContent(in);
		}

		@Override
		public UserSessionContent[] newArray(int size) {
			return new UserSessionContent[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(loggedIn);
		dest.writeString(expires);
		dest.writeByte((byte) (outOfLocale ? 1 : 0));
		dest.writeString(currentLocale);
		dest.writeInt(sessionExpiresInMs);
	}

	public String getLoggedIn() {
		return loggedIn;
	}

	public String getExpires() {
		return expires;
	}

	public boolean getOutOfLocale() {
		return outOfLocale;
	}

	public String getCurrentLocale() {
		return currentLocale;
	}

	public int getSessionExpiresInMs() {
		return sessionExpiresInMs;
	}
}
