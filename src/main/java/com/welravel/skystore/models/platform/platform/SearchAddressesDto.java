/*
 * Carries a list of AddressInfo results on top of the common response base and moves it through a
 * Parcel.
 */
package com.welravel.skystore.models.platform.platform;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.ResponseDtoBase;
import com.welravel.skystore.models.SanitizationUtils;
import com.welravel.skystore.models.user.details.AddressInfo;

import java.util.List;

public class SearchAddressesDto extends ResponseDtoBase implements Parcelable {
	protected List<AddressInfo> content;

	private SearchAddressesDto() {
	}

	protected SearchAddressesDto(Parcel in) {
		super(in);
		// Base fields come first, then the typed list. writeTypedList records a null list as -1,
		// which createTypedArrayList turns back into null, so a null list stays null after the
		// round trip.
		content = in.createTypedArrayList(AddressInfo.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeTypedList(content);
	}

	public static final Creator<SearchAddressesDto> CREATOR = new Creator<SearchAddressesDto>() {
		@Override
		public SearchAddressesDto createFromParcel(Parcel in) {
			return new SearchAddressesDto(in);
		}

		@Override
		public SearchAddressesDto[] newArray(int size) {
			return new SearchAddressesDto[size];
		}
	};

	/**
	 * Callers get the list through SanitizationUtils.sanitizeList instead of the raw field.
	 */
	public List<AddressInfo> getContent() {
		return SanitizationUtils.sanitizeList(content);
	}
}
