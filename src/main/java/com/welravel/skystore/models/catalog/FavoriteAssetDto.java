/*
 * Wraps a FavoriteAssetContent as the body of a response DTO and parcels it after the fields
 * written by ResponseDtoBase. The content goes through writeParcelable and readParcelable, so its
 * class name travels in the parcel and a null content round-trips as null.
 */
package com.welravel.skystore.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.ResponseDtoBase;

public class FavoriteAssetDto extends ResponseDtoBase implements Parcelable
{
	protected FavoriteAssetDto()
	{
		super();
	}

	protected FavoriteAssetDto(Parcel in)
	{
		super(in);

		// Must mirror writeToParcel: the base fields are read first by super, then the nested
		// content.
		this.content = in.readParcelable(getClass().getClassLoader());
	}

	public static final Parcelable.Creator<FavoriteAssetDto> CREATOR = new Parcelable.Creator<FavoriteAssetDto>()
	{
		@Override
		public FavoriteAssetDto createFromParcel(Parcel in)
		{
			return new FavoriteAssetDto(in);
		}

		@Override
		public FavoriteAssetDto[] newArray(int size)
		{
			return new FavoriteAssetDto[size];
		}
	};

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);

		dest.writeParcelable(content, flags);
	}

	public FavoriteAssetContent getContent()
	{
		return content;
	}

	private FavoriteAssetContent content;
}
