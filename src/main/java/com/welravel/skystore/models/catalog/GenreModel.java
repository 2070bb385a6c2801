/*
 * Holds a genre's key, display label and slug on top of ModelBase, and parcels them in that fixed
 * order after the base fields. toString returns the label, so anything that shows a GenreModel
 * through its string form shows the label, or null if none was set.
 */
package com.welravel.skystore.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.ModelBase;

public class GenreModel extends ModelBase implements Parcelable
{

	private String key;
	
	private String label;
	
	private String slug;
	
	public GenreModel()
	{
		super();
	}

	protected GenreModel(Parcel in)
	{
		super(in);

		key = in.readString();
		label = in.readString();
		slug = in.readString();
	}

	public static final Parcelable.Creator<GenreModel> CREATOR = new Parcelable.Creator<GenreModel>()
	{
		@Override
		public GenreModel createFromParcel(Parcel in)
		{
			return new GenreModel(in);
		}

		@Override
		public GenreModel[] newArray(int size)
		{
			return new GenreModel[size];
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

		// The order must match the Parcel constructor exactly: key, label, slug; swapping two
		// writes silently swaps the values on read.
		dest.writeString(key);
		dest.writeString(label);
		dest.writeString(slug);
	}

	public String getKey()
	{
		return key;
	}

	public String getLabel()
	{
		return label;
	}

	public String getSlug()
	{
		return slug;
	}

	@Override
	public String toString()
	{
		return label;
	}
}
