/*
 * Wraps a UserSessionContent in the common response base for transfer through a Parcel.
 */
package com.welravel.skystore.models.user.authentication;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.ResponseDtoBase;

public class UserSessionDto extends ResponseDtoBase implements Parcelable {
	private UserSessionContent content;

	private UserSessionDto() {
	}

	/**
	 * Base fields are read first to mirror writeToParcel. writeParcelable stores the content's
	 * class name so readParcelable can rebuild it, and a null content comes back as null.
	 */
	protected UserSessionDto(Parcel in) {
		super(in);
		content = in.readParcelable(getClass().getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(content, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<UserSessionDto> CREATOR = new Creator<UserSessionDto>() {
		@Override
		public UserSessionDto createFromParcel(Parcel in) {
			return new UserSessionDto(in);
		}

		@Override
		public UserSessionDto[] newArray(int size) {
			return new UserSessionDto[size];
		}
	};

	public UserSessionContent getContent() {
		return content;
	}
}
