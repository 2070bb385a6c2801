/*
 * Holds a person's name on top of ModelBase; the name is parcelled after the base fields and
 * returned through SanitizationUtils rather than raw.
 */
package com.welravel.skystore.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.ModelBase;
import com.welravel.skystore.models.SanitizationUtils;

public class PersonModel extends ModelBase implements Parcelable
{

	private String name;

	/**
	 * Private, so outside this class instances come through CREATOR from a parcel or from a
	 * reflective binder such as Jackson, which can call private constructors.
	 */
	private PersonModel() {
		super();
	}

	protected PersonModel(Parcel in)
	{
		super(in);

		name = in.readString();
	}

	public static final Parcelable.Creator<PersonModel> CREATOR = new Parcelable.Creator<PersonModel>()
	{
		@Override
		public PersonModel createFromParcel(Parcel in)
		{
			return new PersonModel(in);
		}

		@Override
		public PersonModel[] newArray(int size)
		{
			return new PersonModel[size];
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

		dest.writeString(name);
	}

	public String getName()
	{
		return SanitizationUtils.sanitizeString(name);
	}
}
