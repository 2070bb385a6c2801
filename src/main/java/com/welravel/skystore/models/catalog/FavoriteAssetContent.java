/*
 * Holds one asset's favourite state as read from JSON, namely the asset id and the favourite flag,
 * and carries it across Android parcels after the fields kept by ModelBase. Parcel writing and
 * reading must keep the same order: base fields first, then assetId, then the flag as one byte.
 * The hypermedia link whose rel type is favorite is looked up from the inherited links on request.
 */
package com.welravel.skystore.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.ModelBase;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class FavoriteAssetContent extends ModelBase implements Parcelable
{
	@JsonProperty
	private String assetId;
	
	@JsonProperty
	private boolean isFavorite;

	protected FavoriteAssetContent()
	{
		super();
	}

	protected FavoriteAssetContent(Parcel in)
	{
		super(in);

		assetId = in.readString();
		// The flag travels as a single byte, and any non-zero byte reads back as true, matching
		// the 1 or 0 written in writeToParcel.
		isFavorite = in.readByte() != 0;
	}

	public static final Parcelable.Creator<FavoriteAssetContent> CREATOR = new Parcelable.Creator<FavoriteAssetContent>()
	{
		@Override
		public FavoriteAssetContent createFromParcel(Parcel in)
		{
			return new FavoriteAssetContent(in);
		}

		@Override
		public FavoriteAssetContent[] newArray(int size)
		{
			return new FavoriteAssetContent[size];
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

		dest.writeString(assetId);
		dest.writeByte((byte) (isFavorite ? 1 : 0));
	}

	@JsonGetter
	public boolean isFavorite()
	{
		return isFavorite;
	}

	@JsonGetter
	public String getAssetId() {
		return assetId;
	}

	/**
	 * JsonIgnore keeps this lookup out of serialized output because it is derived from the links
	 * rather than stored.
	 */
	@JsonIgnore
	public Optional<HypermediaLink> getFavoritePUTLink()
	{
		return HypermediaLink.findWithRelType(getLinks(), RelType.favorite);
	}
}
