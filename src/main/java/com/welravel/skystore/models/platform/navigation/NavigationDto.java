/*
 * Wraps a single NavigationContent in the common response base and carries it through a Parcel.
 */
package com.welravel.skystore.models.platform.navigation;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.ResponseDtoBase;

public class NavigationDto extends ResponseDtoBase implements Parcelable {
	private NavigationContent content;

	private NavigationDto() {
	}

	/**
	 * Base-class fields are read first, to match writeToParcel, then the content; writeParcelable
	 * stores the content's class name with it, so readParcelable can rebuild the right type.
	 */
	protected NavigationDto(Parcel in) {
		super(in);
		content = in.readParcelable(NavigationContent.CREATOR.getClass().getClassLoader());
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

	public static final Creator<NavigationDto> CREATOR = new Creator<NavigationDto>() {
		@Override
		public NavigationDto createFromParcel(Parcel in) {
			return new NavigationDto(in);
		}

		@Override
		public NavigationDto[] newArray(int size) {
			return new NavigationDto[size];
		}
	};

	public NavigationContent getContent() {
		return content;
	}
}
