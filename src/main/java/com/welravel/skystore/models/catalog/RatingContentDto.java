/*
 * Carries a list of ratings as the content of a response DTO. The list is either bound from JSON,
 * where it is shown in the Public JSON view, or supplied directly to the public constructor. The
 * ResponseDtoBase fields are parcelled first, then the ratings as a typed list, read back in the
 * same order through RatingModel.CREATOR. getContent returns the stored list itself, so changes a
 * caller makes to it are seen by this object.
 */
package com.welravel.skystore.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.ResponseDtoBase;
import com.welravel.skystore.models.ViewVisibilityDTO;
import com.fasterxml.jackson.annotation.JsonView;

import java.util.ArrayList;

import lua.StringLookup;

public class RatingContentDto extends ResponseDtoBase implements Parcelable
{
    private static final String TAG = null;

    // Runtime setup for this class, done before CREATOR is built
    static
    {
        StringLookup.init(RatingContentDto.class, 687);
    }

    @JsonView(ViewVisibilityDTO.Public.class)
    private ArrayList<RatingModel> content;

    private RatingContentDto()
    {
        super();
    }

    public RatingContentDto(ArrayList<RatingModel> content)
    {
        super();
        // The list is stored as given, without copying, so later changes to it by the caller show
        // through getContent.
        this.content = content;
    }

    protected RatingContentDto(Parcel in)
    {
        super(in);

        this.content = in.createTypedArrayList(RatingModel.CREATOR);
    }

    public static final Parcelable.Creator<RatingContentDto> CREATOR = new Parcelable.Creator<RatingContentDto>()
    {
        @Override
        public RatingContentDto createFromParcel(Parcel in)
        {
            return new RatingContentDto(in);
        }

        @Override
        public RatingContentDto[] newArray(int size)
        {
            return new RatingContentDto[size];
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

        // writeTypedList writes a null list as a marker that createTypedArrayList turns back into
        // null, so an empty DTO survives the round trip.
        dest.writeTypedList(content);
    }

    public ArrayList<RatingModel> getContent()
    {
        return content;
    }
}
